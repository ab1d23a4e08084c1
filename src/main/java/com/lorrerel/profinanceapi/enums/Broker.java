/*
 * Gives each broker constant an integer key, and a switch in the companion resolves a key back to
 * its constant.
 */
package com.lorrerel.profinanceapi.enums;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum Broker {
   NONE(0),
   ICAP(1),
   HUB(2),
   SOCOPA(3),
   EASYNVEST(4),
   COLMEX(5),
   OPTIMUS(6),
   /**
    * Keys 7 and 9 have no constant; VELOCITY sits at 8 and ALIOR at 10.
    */
   VELOCITY(8),
   ALIOR(10);

   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private final int key;

   private Broker(int key) {
      this.key = key;
   }

   public final int getKey() {
      return this.key;
   }

   public static final class Companion {
      /**
       * Hard-codes the key table instead of scanning values(), so a new constant needs its own
       * case here. Key 0, the unused 7 and 9, and any other unknown value fall to the default and
       * return NONE, never null.
       */
      public final Broker fromKey(int key) {
         Broker broker;
         switch(key) {
         case 1:
            broker = Broker.ICAP;
            break;
         case 2:
            broker = Broker.HUB;
            break;
         case 3:
            broker = Broker.SOCOPA;
            break;
         case 4:
            broker = Broker.EASYNVEST;
            break;
         case 5:
            broker = Broker.COLMEX;
            break;
         case 6:
            broker = Broker.OPTIMUS;
            break;
         case 7:
         default:
            broker = Broker.NONE;
            break;
         case 8:
            broker = Broker.VELOCITY;
            break;
         case 10:
            broker = Broker.ALIOR;
         }

         return broker;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}

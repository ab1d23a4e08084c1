/*
 * Names kinds of links by integer key and resolves a key back to its constant by scanning the
 * declared values.
 */
package com.lorrerel.profinanceapi.enums;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum LinkType {
   NONE(0),
   LINK_TOKEN_LANG(1),
   TRADING_CENTRAL(2),
   AUTOCHARTIST(3),
   AUTOCHARTIST_IFRAME(4),
   /**
    * Key 5 has no constant, so fromKey(5) resolves to NONE.
    */
   YOUTUBE(6),
   WEB_CONTAINER(7),
   RATE_US(8);

   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private final int key;

   private LinkType(int key) {
      this.key = key;
   }

   public final int getKey() {
      return this.key;
   }

   public static final class Companion {
      /**
       * Walks values() in order and stops at the first equal key. If the loop runs off the end,
       * the candidate becomes null and is replaced with NONE, so the result is never null.
       * Example: fromKey(7) gives WEB_CONTAINER.
       */
      public final LinkType fromKey(int key) {
         LinkType found;
         LinkType[] values = LinkType.values();
         int length = values.length;
         int index = 0;

         while(true) {
            LinkType candidate;
            if (index < length) {
               candidate = values[index];
               if (candidate.getKey() != key) {
                  ++index;
                  continue;
               }
            } else {
               candidate = null;
            }

            found = candidate;
            break;
         }

         if (found == null) {
            found = LinkType.NONE;
         }

         return found;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}

/*
 * Filters positions and orders by the account settings in SettingsHolder. In master view, only
 * items whose account id matches the main account's id are kept; otherwise everything passes. Both
 * methods read the settings on each call and build a new list without changing the input.
 */
package com.lorrerel.utils.extension;

import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.profinanceapi.model.trading.Account;
import com.lorrerel.profinanceapi.model.entities.Order;
import com.lorrerel.profinanceapi.model.entities.Position;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PositionFilters {

	// In master view only the main account's items are kept.
	public static List<Position> filterVisible(Collection<Position> positions) {
		Account mainAccount = SettingsHolder.FeatureFlags.getAccountSettings().getMainAccount();
		boolean isMasterView = SettingsHolder.FeatureFlags.getAccountSettings().isMasterView();
		List<Position> visible = new ArrayList<>();
		for (Position position : positions) {
			// For example, with master view on and main account 7, items from accounts 7 and 9
			// keep only the first; with master view off, both are kept.
			if (!(position.getAccountId() != mainAccount.getId() && isMasterView)) {
				visible.add(position);
			}
		}
		return visible;
	}

	public static List<Order> filterVisibleList(List<Order> list) {
		Account mainAccount = SettingsHolder.FeatureFlags.getAccountSettings().getMainAccount();
		boolean isMasterView = SettingsHolder.FeatureFlags.getAccountSettings().isMasterView();
		List<Order> visible = new ArrayList<>();
		for (Order order : list) {
			if (!(order.getAccountId() != mainAccount.getId() && isMasterView)) {
				visible.add(order);
			}
		}
		return visible;
	}

}

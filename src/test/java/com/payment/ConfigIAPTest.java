/*
 * Checks ConfigIAP's product lists: exactly five consumable SKUs, all under the gem prefix, and
 * the remove-ads SKU as the only non-consumable one.
 */
package com.payment;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class ConfigIAPTest {
	@Test
	public void fiveConsumableGemsAndRemoveAdsApart() {
		assertEquals(5, ConfigIAP.consumeItems.size());
		for (String sku : ConfigIAP.consumeItems)
			assertTrue(sku, sku.startsWith("com.midas.pikachu.connect.gem."));
		assertEquals(Arrays.asList(ConfigIAP.SKU_REMOVE_ADS), ConfigIAP.nonConsumeItems);
	}
}

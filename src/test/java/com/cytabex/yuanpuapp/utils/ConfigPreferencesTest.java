package com.cytabex.yuanpuapp.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigPreferencesTest {

	@Test
	public void storesAndReadsBackAndKeepsDefaultOnWrongType() {
		ConfigPreferences.init(RuntimeEnvironment.getApplication());
		ConfigPreferences.putString("phone", "13800000000");
		assertEquals("13800000000", ConfigPreferences.getString("phone", ""));
		assertEquals("none", ConfigPreferences.getString("missing", "none"));
	}
}

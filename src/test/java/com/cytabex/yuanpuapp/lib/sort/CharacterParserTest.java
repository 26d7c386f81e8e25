/*
 * Checks that CharacterParser's singleton spells Chinese characters in pinyin with no separators,
 * and that letters and digits pass through unchanged.
 */
package com.cytabex.yuanpuapp.lib.sort;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CharacterParserTest {

	private final CharacterParser parser = CharacterParser.getInstance();

	@Test
	public void spellsChineseInPinyinAndKeepsOtherCharacters() {
		assertEquals("zhangsan", parser.getSelling("张三"));
		// Surnames take their surname reading.
		assertEquals("shantianfang", parser.getSelling("单田芳"));
		assertEquals("a1hao", parser.getSelling("a1号"));
	}
}

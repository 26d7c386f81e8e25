package com.cytabex.yuanpuapp.lib.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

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

	@Test
	public void chineseNamesSortByPinyinAndDigitsFallOutsideTheLetters() {
		List<String> names = new ArrayList<String>(Arrays.asList("张三", "王五", "李四", "阿明"));
		Collections.sort(names, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return parser.getSelling(a).compareTo(parser.getSelling(b));
			}
		});
		assertEquals(Arrays.asList("阿明", "李四", "王五", "张三"), names);
		// Callers file a name under "#" when its first spelled letter is not A-Z.
		assertFalse(parser.getSelling("8号").substring(0, 1).toUpperCase().matches("[A-Z]"));
		assertEquals("W", parser.getSelling("王五").substring(0, 1).toUpperCase());
	}
}

package com.cytabex.yuanpuapp.ql.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Expression text in chat messages becomes inline images: each default expression's text (read by
 * field name, as the expression panel does) is covered by one ImageSpan, the text itself stays,
 * other spans stay, and big expressions and unknown brackets stay plain text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmileUtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void expressionTextBecomesOneImageSpanOverIt() {
		Spannable text = SmileUtils.getSmiledText(context, "你好" + SmileUtils.ee_1 + "!");

		assertEquals("你好" + SmileUtils.ee_1 + "!", text.toString());
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		assertEquals(2, text.getSpanStart(spans[0]));
		assertEquals(2 + SmileUtils.ee_1.length(), text.getSpanEnd(spans[0]));
		assertTrue(spans[0].getDrawable().getBounds().width() > 0);
	}

	@Test
	public void everyDefaultExpressionReadByNameIsConverted() throws Exception {
		for (int i = 1; i <= 35; i++) {
			String code = (String) SmileUtils.class.getField("ee_" + i).get(null);
			Spannable text = SmileUtils.getSmiledText(context, "a" + code + "b" + code);
			assertEquals("ee_" + i, 2, text.getSpans(0, text.length(), ImageSpan.class).length);
		}
	}

	@Test
	public void bigExpressionsAndUnknownBracketsStayText() {
		Spannable text = SmileUtils.getSmiledText(context, SmileUtils.facial_1 + "[没有这个]" + "[]");

		assertEquals(0, text.getSpans(0, text.length(), ImageSpan.class).length);
		assertTrue(SmileUtils.getBigExpressionRes(SmileUtils.facial_1) != 0);
		assertEquals(0, SmileUtils.getBigExpressionRes(SmileUtils.ee_1));
	}

	@Test
	public void keywordColourIsKeptAndConvertingTwiceDoesNotStack() {
		// The chat list colours a search keyword first, then converts the same text.
		SpannableString source = new SpannableString("约" + SmileUtils.ee_2 + "吗");
		source.setSpan(new ForegroundColorSpan(Color.GREEN), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		Spannable once = SmileUtils.getSmiledText(context, source);
		Spannable twice = SmileUtils.getSmiledText(context, once);

		assertEquals(1, twice.getSpans(0, twice.length(), ForegroundColorSpan.class).length);
		assertEquals(1, twice.getSpans(0, twice.length(), ImageSpan.class).length);
		assertEquals(0, source.getSpans(0, source.length(), ImageSpan.class).length);
	}
}

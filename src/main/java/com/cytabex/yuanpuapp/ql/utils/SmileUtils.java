/*
 * Turns emoticon codes in chat text into inline images and looks up big-expression images by code.
 * A static block compiles each ee code into a literal-match pattern tied to its drawable, and
 * stores each facial code in a map from exact text to drawable. addSmiles scans a Spannable once
 * per pattern, in insertion order, and attaches a 20 dp ImageSpan to each match. getSmiledText
 * copies the text into a new Spannable and runs the same pass. getBigExpressionRes matches only
 * the whole text, so a facial code inside longer text gives 0.
 */
package com.cytabex.yuanpuapp.ql.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.cytabex.yuanpuapp.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文字和表情图片。ee_1 到 ee_35 是默认表情的文字（方括号里两个字），在文字里显示成图片；
 * facial_1 到 facial_44 是大表情的文字，按 textType 1 单独发送，由聊天列表显示成大图。
 * ExpressionViewPager 按字段名反射读取这些文字。
 */
public class SmileUtils {
	/**
	 * Each code is matched literally, brackets included. Changing a code means text written with
	 * the former code no longer turns into an image.
	 */
	public static final String ee_1 = "[微笑]";
	public static final String ee_2 = "[大笑]";
	public static final String ee_3 = "[偷笑]";
	public static final String ee_4 = "[害羞]";
	public static final String ee_5 = "[调皮]";
	public static final String ee_6 = "[得意]";
	public static final String ee_7 = "[流泪]";
	public static final String ee_8 = "[大哭]";
	public static final String ee_9 = "[发怒]";
	public static final String ee_10 = "[惊讶]";
	public static final String ee_11 = "[难过]";
	public static final String ee_12 = "[酷酷]";
	public static final String ee_13 = "[冷汗]";
	public static final String ee_14 = "[抓狂]";
	public static final String ee_15 = "[呕吐]";
	public static final String ee_16 = "[可爱]";
	public static final String ee_17 = "[白眼]";
	public static final String ee_18 = "[傲慢]";
	public static final String ee_19 = "[饥饿]";
	public static final String ee_20 = "[困了]";
	public static final String ee_21 = "[惊恐]";
	public static final String ee_22 = "[流汗]";
	public static final String ee_23 = "[憨笑]";
	public static final String ee_24 = "[悠闲]";
	public static final String ee_25 = "[奋斗]";
	public static final String ee_26 = "[咒骂]";
	public static final String ee_27 = "[疑问]";
	public static final String ee_28 = "[嘘声]";
	public static final String ee_29 = "[晕了]";
	public static final String ee_30 = "[衰了]";
	public static final String ee_31 = "[敲打]";
	public static final String ee_32 = "[再见]";
	public static final String ee_33 = "[擦汗]";
	public static final String ee_34 = "[抠鼻]";
	public static final String ee_35 = "[鼓掌]";

	/**
	 * These codes are only compared as whole strings in getBigExpressionRes and are never searched
	 * for inside text.
	 */
	public static final String facial_1 = "[动画01]";
	public static final String facial_2 = "[动画02]";
	public static final String facial_3 = "[动画03]";
	public static final String facial_4 = "[动画04]";
	public static final String facial_5 = "[动画05]";
	public static final String facial_6 = "[动画06]";
	public static final String facial_7 = "[动画07]";
	public static final String facial_8 = "[动画08]";
	public static final String facial_9 = "[动画09]";
	public static final String facial_10 = "[动画10]";
	public static final String facial_11 = "[动画11]";
	public static final String facial_12 = "[动画12]";
	public static final String facial_13 = "[动画13]";
	public static final String facial_14 = "[动画14]";
	public static final String facial_15 = "[动画15]";
	public static final String facial_16 = "[动画16]";
	public static final String facial_17 = "[动画17]";
	public static final String facial_18 = "[动画18]";
	public static final String facial_19 = "[动画19]";
	public static final String facial_20 = "[动画20]";
	public static final String facial_21 = "[动画21]";
	public static final String facial_22 = "[动画22]";
	public static final String facial_23 = "[动画23]";
	public static final String facial_24 = "[动画24]";
	public static final String facial_25 = "[动画25]";
	public static final String facial_26 = "[动画26]";
	public static final String facial_27 = "[动画27]";
	public static final String facial_28 = "[动画28]";
	public static final String facial_29 = "[动画29]";
	public static final String facial_30 = "[动画30]";
	public static final String facial_31 = "[动画31]";
	public static final String facial_32 = "[动画32]";
	public static final String facial_33 = "[动画33]";
	public static final String facial_34 = "[动画34]";
	public static final String facial_35 = "[动画35]";
	public static final String facial_36 = "[动画36]";
	public static final String facial_37 = "[动画37]";
	public static final String facial_38 = "[动画38]";
	public static final String facial_39 = "[动画39]";
	public static final String facial_40 = "[动画40]";
	public static final String facial_41 = "[动画41]";
	public static final String facial_42 = "[动画42]";
	public static final String facial_43 = "[动画43]";
	public static final String facial_44 = "[动画44]";

	/**
	 * Patterns are kept in insertion order, ee_1 to ee_35. No code contains another, so the order
	 * does not change which text becomes an image.
	 */
	private static final Map<Pattern, Integer> emoticons = new LinkedHashMap<Pattern, Integer>();
	/**
	 * Keyed by the exact code string; a lookup with extra spaces or surrounding text misses.
	 */
	private static final Map<String, Integer> bigExpressions = new LinkedHashMap<String, Integer>();

	static {
		// Each code must be paired with the drawable of the same number. A new emoticon needs both
		// a constant and a line here before addSmiles can recognise it.
		addPattern(ee_1, R.drawable.ee_1);
		addPattern(ee_2, R.drawable.ee_2);
		addPattern(ee_3, R.drawable.ee_3);
		addPattern(ee_4, R.drawable.ee_4);
		addPattern(ee_5, R.drawable.ee_5);
		addPattern(ee_6, R.drawable.ee_6);
		addPattern(ee_7, R.drawable.ee_7);
		addPattern(ee_8, R.drawable.ee_8);
		addPattern(ee_9, R.drawable.ee_9);
		addPattern(ee_10, R.drawable.ee_10);
		addPattern(ee_11, R.drawable.ee_11);
		addPattern(ee_12, R.drawable.ee_12);
		addPattern(ee_13, R.drawable.ee_13);
		addPattern(ee_14, R.drawable.ee_14);
		addPattern(ee_15, R.drawable.ee_15);
		addPattern(ee_16, R.drawable.ee_16);
		addPattern(ee_17, R.drawable.ee_17);
		addPattern(ee_18, R.drawable.ee_18);
		addPattern(ee_19, R.drawable.ee_19);
		addPattern(ee_20, R.drawable.ee_20);
		addPattern(ee_21, R.drawable.ee_21);
		addPattern(ee_22, R.drawable.ee_22);
		addPattern(ee_23, R.drawable.ee_23);
		addPattern(ee_24, R.drawable.ee_24);
		addPattern(ee_25, R.drawable.ee_25);
		addPattern(ee_26, R.drawable.ee_26);
		addPattern(ee_27, R.drawable.ee_27);
		addPattern(ee_28, R.drawable.ee_28);
		addPattern(ee_29, R.drawable.ee_29);
		addPattern(ee_30, R.drawable.ee_30);
		addPattern(ee_31, R.drawable.ee_31);
		addPattern(ee_32, R.drawable.ee_32);
		addPattern(ee_33, R.drawable.ee_33);
		addPattern(ee_34, R.drawable.ee_34);
		addPattern(ee_35, R.drawable.ee_35);
		// Big expressions are not compiled into patterns, so addSmiles never turns them into
		// images inside text.
		bigExpressions.put(facial_1, R.drawable.facial_1);
		bigExpressions.put(facial_2, R.drawable.facial_2);
		bigExpressions.put(facial_3, R.drawable.facial_3);
		bigExpressions.put(facial_4, R.drawable.facial_4);
		bigExpressions.put(facial_5, R.drawable.facial_5);
		bigExpressions.put(facial_6, R.drawable.facial_6);
		bigExpressions.put(facial_7, R.drawable.facial_7);
		bigExpressions.put(facial_8, R.drawable.facial_8);
		bigExpressions.put(facial_9, R.drawable.facial_9);
		bigExpressions.put(facial_10, R.drawable.facial_10);
		bigExpressions.put(facial_11, R.drawable.facial_11);
		bigExpressions.put(facial_12, R.drawable.facial_12);
		bigExpressions.put(facial_13, R.drawable.facial_13);
		bigExpressions.put(facial_14, R.drawable.facial_14);
		bigExpressions.put(facial_15, R.drawable.facial_15);
		bigExpressions.put(facial_16, R.drawable.facial_16);
		bigExpressions.put(facial_17, R.drawable.facial_17);
		bigExpressions.put(facial_18, R.drawable.facial_18);
		bigExpressions.put(facial_19, R.drawable.facial_19);
		bigExpressions.put(facial_20, R.drawable.facial_20);
		bigExpressions.put(facial_21, R.drawable.facial_21);
		bigExpressions.put(facial_22, R.drawable.facial_22);
		bigExpressions.put(facial_23, R.drawable.facial_23);
		bigExpressions.put(facial_24, R.drawable.facial_24);
		bigExpressions.put(facial_25, R.drawable.facial_25);
		bigExpressions.put(facial_26, R.drawable.facial_26);
		bigExpressions.put(facial_27, R.drawable.facial_27);
		bigExpressions.put(facial_28, R.drawable.facial_28);
		bigExpressions.put(facial_29, R.drawable.facial_29);
		bigExpressions.put(facial_30, R.drawable.facial_30);
		bigExpressions.put(facial_31, R.drawable.facial_31);
		bigExpressions.put(facial_32, R.drawable.facial_32);
		bigExpressions.put(facial_33, R.drawable.facial_33);
		bigExpressions.put(facial_34, R.drawable.facial_34);
		bigExpressions.put(facial_35, R.drawable.facial_35);
		bigExpressions.put(facial_36, R.drawable.facial_36);
		bigExpressions.put(facial_37, R.drawable.facial_37);
		bigExpressions.put(facial_38, R.drawable.facial_38);
		bigExpressions.put(facial_39, R.drawable.facial_39);
		bigExpressions.put(facial_40, R.drawable.facial_40);
		bigExpressions.put(facial_41, R.drawable.facial_41);
		bigExpressions.put(facial_42, R.drawable.facial_42);
		bigExpressions.put(facial_43, R.drawable.facial_43);
		bigExpressions.put(facial_44, R.drawable.facial_44);
	}

	private static void addPattern(String smile, int resource) {
		// Pattern.quote makes the brackets literal. Unquoted, "[微笑]" would be a character class
		// matching either single character.
		emoticons.put(Pattern.compile(Pattern.quote(smile)), resource);
	}

	/**
	 * 把文字里的表情文字换成表情图片（ImageSpan），文字本身和其他 span 不变。落在这段表情文字
	 * 里的旧图片换成新的（不叠加）；跨出这段文字的旧图片保留，这段不再替换。返回是否有替换。
	 */
	public static boolean addSmiles(Context context, Spannable spannable) {
		boolean hasChanges = false;
		// This is 20 dp in pixels. For example, density 3.0 gives 60 px; the cast truncates, so a
		// density of 1.33 gives 26.6, which becomes 26.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
			// Matching runs on the plain characters. Spans added by earlier patterns do not shift
			// positions, because the text itself is never edited.
			Matcher matcher = entry.getKey().matcher(spannable);
			while (matcher.find()) {
				boolean set = true;
				// getSpans returns the image spans that overlap this match. Those wholly inside it
				// are earlier images for this code and are removed. Any span reaching outside the
				// match stops the replacement, so an image covering a wider range is kept. For
				// example, calling this twice on "[微笑]" swaps the first image rather than stacking
				// a second one.
				for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
					if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
						spannable.removeSpan(span);
					} else {
						set = false;
						break;
					}
				}
				// The result is true whenever at least one image was set, including a replacement,
				// so a second call on the same text still returns true.
				if (set) {
					hasChanges = true;
					// A new Drawable is taken for each match. Without setBounds the span would
					// have zero width and the image would not show.
					Drawable drawable = context.getResources().getDrawable(entry.getValue());
					drawable.setBounds(0, 0, size, size);
					// ALIGN_BOTTOM lines the image up with the bottom of the line.
					// EXCLUSIVE_EXCLUSIVE stops the span from growing over text typed at either
					// end.
					spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return hasChanges;
	}

	/**
	 * 带表情图片的新文字；传入文字上的 span（如关键字颜色）保留
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		// The factory copies the text and its spans into a new Spannable, so the caller's
		// CharSequence is left unchanged.
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		addSmiles(context, spannable);
		return spannable;
	}

	/**
	 * 大表情文字对应的图片资源，不是大表情时为 0
	 */
	public static int getBigExpressionRes(String text) {
		Integer res = bigExpressions.get(text);
		// A code that is not a big expression returns 0, which is never a valid resource id, so
		// callers can test for it.
		return res == null ? 0 : res;
	}
}

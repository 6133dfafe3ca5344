/*
 * Static Android UI helpers: dp-to-pixel conversion, screen size, plain and animated toasts,
 * position-based SpannableString styling of short strings, number parsing and formatting, drawable
 * lookup by name, six-character code extraction and SIM operator mapping. The styling methods
 * index fixed character positions, so each needs a minimum string length and throws from setSpan
 * on shorter input. The account helpers share stored state through PrefsUtil. checkRealNameAllowed
 * reads a stored status and may call showBindIdDialog. That dialog, like showBindMobileDialog, is
 * wired to the matching confirm and cancel listener classes in this package, which hold the dialog
 * and dismiss it.
 */
package com.ixrotec.jdlcapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.app.AppController;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiUtils {

	/** 将dp值转换为px值(分辨率) **/
	public static int dpToPixels(float dp, Resources resources) {

		// The int cast truncates: 3 dp at density 1.5 gives 4.5 and returns 4, whereas
		// contextDpToPixels returns 5 for the same input.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				resources.getDisplayMetrics());
	}

	/** 将原始的dp类型的value值转化为float **/
	public static float parseDp(String value) {

		// "12dp" loses "dp" here; "12dip" does not contain "dp", so it takes the else branch and
		// also becomes "12"; a bare "12" passes through unchanged.
		if (value.indexOf("dp") != -1) {
			value = value.replace("dp", "");
		} else {
			value = value.replace("dip", "");
		}

		// Any other leftover text, such as "12px", makes parseFloat throw NumberFormatException; a
		// null value already fails at indexOf.
		return Float.parseFloat(value);

	}

	// get the height of screen
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// getMetrics fills this fresh DisplayMetrics with the default display's size in pixels.
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	// get the width of screen
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	// convert dp to pixels in java file
	public static int contextDpToPixels(Context context, float value) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results to nearest: 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5.
		return (int) (value * scale + 0.5f);
	}

	/** 设置Toast显示的图片和文字 **/
	public static void showCustomToast(Activity activity, String text) {

		LayoutInflater inflater = activity.getLayoutInflater();
		// The toast view comes from toast_layout, using the activity's toast_layout_root view, if
		// present, as the parent.
		View layout = inflater.inflate(R.layout.toast_layout,
				(ViewGroup) activity.findViewById(R.id.toast_layout_root));

		ImageView image = (ImageView) layout.findViewById(R.id.toast_icon);

		// 图片加载动画
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.scale_in);
		// The icon gets two animations: this scale_in view animation and, below, a frame animation
		// set as its background.
		image.setAnimation(animation);

		TextView toast_text = (TextView) layout.findViewById(R.id.toast_text);

		Toast toast = new Toast(activity);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// The toast is centred with no offset, shows for the short duration and uses the inflated
		// custom layout instead of the default toast view.
		toast.setDuration(Toast.LENGTH_SHORT);
		toast_text.setText(text);
		toast.setView(layout);

		image.setBackgroundResource(R.drawable.anim_toast_icon);
		// The cast requires anim_toast_icon to be an animation-list drawable; any other drawable
		// type throws ClassCastException.
		AnimationDrawable drawable = (AnimationDrawable) image.getBackground();
		drawable.start();

		toast.show();

	}

	public static void showToast(Context context, String text) {

		// A null context shows nothing and raises no error.
		if (context != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}

	}

	public static void showToastById(Context context, int id) {

		if (context != null) {
			// The text is looked up from the resource id; an id with no string resource throws
			// from getString.
			Toast.makeText(context, context.getResources().getString(id),
					Toast.LENGTH_SHORT).show();
		}

	}

	/** 前两个字符大小不同，最后一个字符颜色不同 **/
	public static void styleFirstTwoChars(TextView view, String money,
			int color1, int color2, int size1, int size2) {

		// Size spans are in dp (second argument true): size1 covers characters 0–1 and size2 the
		// rest; color1 covers the whole string and color2 is layered over the final character.
		// Strings shorter than two characters throw.
		SpannableString spannableString = new SpannableString(money);

		AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(size1, true);
		spannableString.setSpan(absoluteSizeSpan1, 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(size2, true);
		spannableString.setSpan(absoluteSizeSpan2, 2, money.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(color1);
		spannableString.setSpan(colorSpan1, 0, money.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(color2);
		spannableString.setSpan(colorSpan2, money.length() - 1, money.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		view.setText(spannableString);
	}
	
	/** 前两个字符大小不同，最后一个字符颜色不同 **/
	public static void styleFirstTwoCharsAlt(TextView view, String money,
			int color1, int color2, int size1, int size2) {

		// Applies exactly the same spans, ranges and length requirement as styleFirstTwoChars.
		SpannableString spannableString = new SpannableString(money);

		AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(size1, true);
		spannableString.setSpan(absoluteSizeSpan1, 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(size2, true);
		spannableString.setSpan(absoluteSizeSpan2, 2, money.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(color1);
		spannableString.setSpan(colorSpan1, 0, money.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(color2);
		spannableString.setSpan(colorSpan2, money.length() - 1, money.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		view.setText(spannableString);
	}

	/** 除最后一个字符有两个参数，其他的参数相同 **/
	public static void styleLastCharSpans(TextView view, String money,
			int color1, int color2, int size1, int size2) {

		// For "8.5%": "8.5" gets size1 and color1, "%" gets size2 and color2. An empty string
		// throws because the end index becomes -1.
		SpannableString spannableString = new SpannableString(money);

		AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(size1, true);
		spannableString.setSpan(absoluteSizeSpan1, 0, money.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(size2, true);
		spannableString.setSpan(absoluteSizeSpan2, money.length() - 1,
				money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(color1);
		spannableString.setSpan(colorSpan1, 0, money.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(color2);
		spannableString.setSpan(colorSpan2, money.length() - 1, money.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		view.setText(spannableString);

	}

	/** 除最后两个字符有两个参数，其他的参数相同 **/
	public static void styleAllButLastTwo(TextView view, String money,
			int color1, int color2, int size1, int size2) {

		// The split is at length - 2: for "1000.00", "1000." gets size1 and color1, and "00" gets
		// size2 and color2. Fewer than two characters throws.
		SpannableString spannableString = new SpannableString(money);

		AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(size1, true);
		spannableString.setSpan(absoluteSizeSpan1, 0, money.length() - 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(size2, true);
		spannableString.setSpan(absoluteSizeSpan2, money.length() - 2,
				money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(color1);
		spannableString.setSpan(colorSpan1, 0, money.length() - 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(color2);
		spannableString.setSpan(colorSpan2, money.length() - 2, money.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		view.setText(spannableString);
	}

	/** 第一个字符不同 **/
	public static void styleFirstChar(TextView view, String money, int color1,
			int color2, int size1, int size2) {

		// Character 0 gets size1 and color1; everything from index 1 gets size2 and color2. An
		// empty string throws.
		SpannableString spannableString = new SpannableString(money);

		AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(size1, true);
		spannableString.setSpan(absoluteSizeSpan1, 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(size2, true);
		spannableString.setSpan(absoluteSizeSpan2, 1, money.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(color1);
		spannableString.setSpan(colorSpan1, 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(color2);
		spannableString.setSpan(colorSpan2, 1, money.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		view.setText(spannableString);
	}

	/** 前两个字符是一组，其他的字符是一组 **/
	public static void styleFirstTwoSplit(TextView view, String money,
			int color1, int color2, int size1, int size2) {

		// Unlike styleFirstTwoChars, the colours are also split at index 2, so no span overlaps.
		// Needs at least two characters.
		SpannableString spannableString = new SpannableString(money);

		AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(size1, true);
		spannableString.setSpan(absoluteSizeSpan1, 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(size2, true);
		spannableString.setSpan(absoluteSizeSpan2, 2, money.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(color1);
		spannableString.setSpan(colorSpan1, 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(color2);
		spannableString.setSpan(colorSpan2, 2, money.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		view.setText(spannableString);
	}

	/** 前五个和最后一个字符是一组，中间的字符是另一组 **/
	public static void colorFiveAndTail(TextView view, String returnRate,
			int color1, int color2) {
		// For "abcde12%": "abcde" and "%" get color1, "12" gets color2. With five or fewer
		// characters an index falls outside the text or before its start, and setSpan throws.
		SpannableString spannableString = new SpannableString(returnRate);

		ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(color1);
		spannableString.setSpan(colorSpan1, 0, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(color2);
		spannableString.setSpan(colorSpan2, 5, returnRate.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(color1);
		spannableString.setSpan(colorSpan3, returnRate.length() - 1,
				returnRate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		view.setText(spannableString);
	}

	/** 前四个和最后一个字符是一组，并特别设置大小 **/
	public static void colorFourAndTailSized(TextView view, String returnRate,
			int color1, int color2, int size) {
		// The first four characters and the last one get color1 and the given dp size; the middle
		// gets color2 and keeps the view's own text size. Four or fewer characters throw.
		SpannableString spannableString = new SpannableString(returnRate);

		ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(color1);
		spannableString.setSpan(colorSpan1, 0, 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(size, true);
		spannableString.setSpan(absoluteSizeSpan1, 0, 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(color2);
		spannableString.setSpan(colorSpan2, 4, returnRate.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(color1);
		spannableString.setSpan(colorSpan3, returnRate.length() - 1,
				returnRate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(size, true);
		spannableString.setSpan(absoluteSizeSpan2, returnRate.length() - 1,
				returnRate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		view.setText(spannableString);

	}

	/** 去掉最后一个字符，其他的字符是一组的 ，最后一个字符特别设置大小 **/
	public static void colorHeadAndTailSized(TextView view, String returnRate,
			int color1, int color2, int size) {
		// All but the last character get both a color1 and a color2 span. The last character gets
		// color1 and the dp size. An empty string throws.
		SpannableString spannableString = new SpannableString(returnRate);

		ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(color1);
		spannableString.setSpan(colorSpan1, 0, returnRate.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(color2);
		spannableString.setSpan(colorSpan2, 0, returnRate.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(color1);
		spannableString.setSpan(colorSpan3, returnRate.length() - 1,
				returnRate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(size, true);
		spannableString.setSpan(absoluteSizeSpan1, returnRate.length() - 1,
				returnRate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		view.setText(spannableString);
	}

	/** 前两个和最后一个字符是一组，并特别设置大小 **/
	public static void colorTwoAndTailSized(TextView view, String returnRate,
			int color1, int color2, int size) {
		// Same scheme as colorFourAndTailSized but split after two characters: "12.5%" gives "12"
		// and "%" color1 at the given size, and ".5" color2. Two or fewer characters throw.
		SpannableString spannableString = new SpannableString(returnRate);

		ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(color1);
		spannableString.setSpan(colorSpan1, 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(size, true);
		spannableString.setSpan(absoluteSizeSpan1, 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(color2);
		spannableString.setSpan(colorSpan2, 2, returnRate.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(color1);
		spannableString.setSpan(colorSpan3, returnRate.length() - 1,
				returnRate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(size, true);
		spannableString.setSpan(absoluteSizeSpan2, returnRate.length() - 1,
				returnRate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		view.setText(spannableString);

	}
	
	/** 最后一个字符和其他字符分别设置大小 **/
	public static void sizeHeadAndTail(TextView view, String returnRate,
			int size1, int size2) {

		// Only sizes change, and colours are untouched: size1 for all but the last character,
		// size2 for the last one. An empty string throws.
		SpannableString spannableString = new SpannableString(returnRate);

		AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(size1, true);
		spannableString.setSpan(absoluteSizeSpan1, 0, returnRate.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(size2, true);
		spannableString.setSpan(absoluteSizeSpan2, returnRate.length() - 1,
				returnRate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		view.setText(spannableString);

	}

	/** 通过名称反射获取drawable资源id，找不到时返回默认图标 **/
	public static int getDrawableId(String drawableName) {

		try {
			// The name must match a field of R.drawable exactly, which is the drawable's resource
			// name, such as "icon" for R.drawable.icon.
			Field field = R.drawable.class.getField(drawableName);
			// For a static field, the object passed to getInt is ignored, so this simply reads the
			// field's int resource id.
			return field.getInt(field.getName());
		} catch (Exception e) {
			// Any failure, including an unknown name or a null name, logs an error and falls back
			// to the launcher icon instead of throwing.
			Logger.error("ERROR", "PICTURE NOT FOUND！");
			return R.mipmap.ic_launcher;

		}
	}
	
	public static double parseAmount(String amount) throws ParseException{
		DecimalFormat format = new DecimalFormat();
		// DecimalFormat uses the default locale and parses the longest leading number: in a
		// comma-grouping locale "1,234.50" gives 1234.5, and "12.5abc" gives 12.5. Text that does
		// not start with a number throws ParseException.
		return format.parse(amount).doubleValue();
	}
	
	/**
	 * 格式化成至少保留两位小数
	 */
	public static String formatMoney(double num) {

		NumberFormat ft = NumberFormat.getNumberInstance();
		// Only the minimum is raised. The locale's grouping and the number instance's default
		// maximum of three decimals still apply, so 1234.5 becomes "1,234.50" in an English locale
		// and 2.125 keeps all three decimals.
		ft.setMinimumFractionDigits(2);
		return ft.format(num);
	}
	
	/** 绑定实名认证 **/
	public static void showBindIdDialog(Activity activity){
		final Dialog dialog = new Dialog(activity, R.style.MyDialogStyle);
		// The dialog is shown before its window attributes and content are set, so the width
		// change and the layout apply to the already-visible window.
		dialog.show();
		View view = LayoutInflater.from(activity).inflate(R.layout.bind_id_dialog, null);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The width is 80% of the screen width, truncated: on a 1080-pixel-wide screen it is 864.
		params.width = (int) (UiUtils.getScreenWidth(activity) * 0.8f);
		dialog.getWindow().setAttributes(params);
		// setContentView must come before the findViewById calls below, or they return null and
		// setting the listeners throws.
		dialog.setContentView(view);
		// Both listeners receive this dialog so that either button dismisses it; confirm also
		// opens BindIDActivity.
		dialog.findViewById(R.id.btn_dialog_confirm).setOnClickListener(new BindIdClickListener(activity, dialog));
		dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new CancelBindIdListener(dialog));
	}
	
	/** 绑定手机号 **/
	public static void showBindMobileDialog(Activity activity){
		final Dialog dialog = new Dialog(activity, R.style.MyDialogStyle);
		dialog.show();
		// Same construction as showBindIdDialog, but with the bind_mobile_dialog layout and the
		// mobile listeners.
		View view = LayoutInflater.from(activity).inflate(R.layout.bind_mobile_dialog, null);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (UiUtils.getScreenWidth(activity) * 0.8f);
		dialog.getWindow().setAttributes(params);
		dialog.setContentView(view);
		dialog.findViewById(R.id.btn_dialog_confirm).setOnClickListener(new BindMobileClickListener(activity,dialog));
		dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new CancelBindMobileListener(dialog));
	}
	
	/**
	 * 清除用户的信息
	 */
	public static void clearUserSession() {
		// Every key gets a fixed value rather than being removed, so later reads see "" for both
		// bind keys, 2 for unlock_tag, true for is_other_login, null for ak, 0 for
		// real_name_status and false for both remaining flags.
		PrefsUtil.putString("bind_mobile", "");
		PrefsUtil.putString("bind_id", "");
		PrefsUtil.putInt("unlock_tag", 2);
		PrefsUtil.putBoolean("is_other_login", true);
		PrefsUtil.putString("ak", null);
		PrefsUtil.putInt("real_name_status", 0);
		PrefsUtil.putBoolean("is_info_read", false);
		PrefsUtil.putBoolean("login", false);
		// Besides the preferences, the app-wide pattern manager held by AppController is cleared.
		AppController.getInstance().getPatternManager().clear();
	}
	
	/**
	 * 格式化为两位小数，不带千位分隔符
	 */
	public static String formatAmountPlain(double amount) {
		// Unlike formatMoney, this pattern has no grouping and always gives exactly two decimals:
		// 1234.5 becomes "1234.50", and 0.5 becomes "0.50".
		DecimalFormat formater = new DecimalFormat("###########0.00");
		return formater.format(amount);
	}
	
	/** 从特定的字符串中截取六位验证码 **/
	public static String extractSixDigitNumber(String text) {
		// Runs of digits and dots are matched, so "12.345" counts as a six-character candidate
		// just like "123456".
		String patternStr = "[0-9\\.]+";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(text);
		String vercode = "";
		while (matcher.find()) {
			String source = matcher.group();
			// Only runs of exactly six characters qualify: a seven-digit run is skipped, not
			// trimmed. When several qualify, the last one wins; when none do, "" is returned.
			if (source.length() == 6) {
				vercode = source;
			}
		}
		return vercode;
	}
	
	/** 得到SIM的运营商 **/
	public static int getSimCarrier(Context context) {

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String simOperator = telephonyManager.getSimOperator();
		// A null operator, "46000", "46002" and any unlisted code all give 0, so 0 is also the
		// fallback. Only "46001" gives 1 and "46003" gives 2.
		if (simOperator == null) {
			return 0;
		} else if (simOperator.equals("46000") || simOperator.equals("46002")) {
			return 0;
		} else if (simOperator.equals("46001")) {
			return 1;
		} else if (simOperator.equals("46003")) {
			return 2;
		} else {
			return 0;
		}

	}

	/** 检查用户是否需要实名认证，需要时给出提示或弹出认证对话框 **/
	public static boolean checkRealNameAllowed(Activity activity) {
		int status = PrefsUtil.getInt("real_name_status");
		// A status of 1 or 2 returns false without showing anything.
		if (status == 2 || status == 1) {
			return false;
		} else if (status == -1) {
			UiUtils.showToast(activity, "认证次数超限,请联系客服");
			return true;
		} else {
			
			// Any other stored status opens the bind-ID dialog and returns true, so true always
			// means the user was shown a toast or a dialog.
			showBindIdDialog(activity);
			return true;
		}
	}
	
}

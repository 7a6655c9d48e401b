/*
 * Static helpers for the chat and spot screens: unit conversion, point-based colors for badges and
 * text, relative date labels for chats and group lists, view offsets, file and content uri
 * resolution, and opening the full-screen image viewer. The date labels rest on getDays, which
 * uses getStartDate to compare calendar days rather than elapsed hours. The spot and tenant
 * helpers read the current spot from SpotHomeUtilsMemoryCache and the user from UserUtil, so their
 * answers follow whatever those singletons hold at call time. The class keeps no state of its own.
 */
package com.garrivik.milestone.utils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.FileProvider;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.FullScreenImageDetails;
import com.garrivik.milestone.utils.file.FileOperationsKt;
import com.garrivik.milestone.views.custom.SCTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Every member is static, so callers use the helpers without creating an instance.
 */
public class Utils {

	/**
	 * Method to obtain the density independent pixels to integer pixel conversion
	 */
	public static int dpToPx(float dps, Resources res) {
		// applyDimension scales by the display density and returns a float, and the cast truncates
		// it, so 1.5 dp at density 2.0 gives 3, while 1.3 dp gives 2.6 and becomes 2.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps,
				res.getDisplayMetrics());
	}

	/**
	 * Method to return from where should the corresponding belt color should be chosen from xml
	 */
	public static int getBadgeColor(Context context, Long totalPointValue) {
		Context applicationContext = context.getApplicationContext();
		// A null score is treated as zero, so it falls into the lowest band.
		if (totalPointValue == null)
			totalPointValue = (long) 0;
		int color = 0;
		// Bands are tested from the highest threshold down, and each test is strict, so a score of
		// exactly 320 takes the band for above 280, and 41 takes the band for above 40.
		if (totalPointValue > 320)
			color = applicationContext.getResources().getColor(R.color.belt9);
		else if (totalPointValue > 280)
			color = applicationContext.getResources().getColor(R.color.belt8);
		else if (totalPointValue > 240)
			color = applicationContext.getResources().getColor(R.color.belt8);
		else if (totalPointValue > 200)
			color = applicationContext.getResources().getColor(R.color.belt7);
		else if (totalPointValue > 160)
			color = applicationContext.getResources().getColor(R.color.belt6);
		else if (totalPointValue > 120)
			color = applicationContext.getResources().getColor(R.color.belt5);
		else if (totalPointValue > 80)
			color = applicationContext.getResources().getColor(R.color.belt4);
		else if (totalPointValue > 40)
			color = applicationContext.getResources().getColor(R.color.belt3);
		else if (totalPointValue >= 0)
			color = applicationContext.getResources().getColor(R.color.belt3);
		// A negative score matches no branch and returns 0, which as a color int is fully
		// transparent.
		return color;
	}

	/**
	 * Method to return the date and time of the chat in the required format
	 */
	public static String getDateTime(Chats chats, Context context) {
		Calendar chatDateTime = Calendar.getInstance();
		chatDateTime.setTime(chats.getModifiedAt());
		String tempYearFormatString = "yyyy";
		SimpleDateFormat yearFomat = new SimpleDateFormat(tempYearFormatString);
		Date currentDate = new Date();
		// The count is now minus the chat time in calendar days, so earlier today gives 0 and
		// yesterday gives 1; a modified time later than now gives a negative count, which passes
		// the days <= 6 test and is shown with a weekday.
		long days = getDays(new Date(), chats.getModifiedAt());
		if (days == 0) {
			// SimpleDateFormat without a locale uses the default locale and time zone; hh is the
			// 12-hour clock, paired with the AM/PM marker a.
			SimpleDateFormat dayTimeFormat = new SimpleDateFormat("hh:mm a");
			return dayTimeFormat.format(chatDateTime.getTime());
		} else if (days == 1) {
			SimpleDateFormat dayTimeFormat = new SimpleDateFormat("hh:mm a");
			String dayDateStr = context.getString(R.string.yesterday) +" "+ dayTimeFormat.format(chatDateTime.getTime());
			return dayDateStr;
		} else if (days <= 6) {
			// Two to six calendar days back shows a short weekday name before the time, such as
			// "Tue 04:15 PM".
			String dayTimeFormatString = "hh:mm a";
			String dayMonthDateFormatString = "EEE " + dayTimeFormatString;
			SimpleDateFormat dayMonthFormat = new SimpleDateFormat(dayMonthDateFormatString);
			return dayMonthFormat.format(chatDateTime.getTime());
		} else {
			// Past a week, the year is compared as formatted four-digit strings, and it is printed
			// only when it differs from the current year.
			if (yearFomat.format(currentDate).equalsIgnoreCase(yearFomat.format(chatDateTime.getTime()))) {
				String dayTimeFormatString = "hh:mm a";
				String dayMonthDateFormatString = "dd MMM " + dayTimeFormatString;
				SimpleDateFormat dayMonthFormat = new SimpleDateFormat(dayMonthDateFormatString);
				return dayMonthFormat.format(chatDateTime.getTime());
			} else {
				String dayTimeFormatString = "hh:mm a";
				String dayMonthDateFormatString = "dd MMM yyyy " + dayTimeFormatString;
				SimpleDateFormat dayMonthFormat = new SimpleDateFormat(dayMonthDateFormatString);
				return dayMonthFormat.format(chatDateTime.getTime());
			}
		}
	}

	/**
	 * Method to return the date of a group listing entry in the required format
	 */
	public static String getDateTimeGroupListing(Date date, Context context) {
		// Uses the same day bands as getDateTime but with shorter labels for list rows: the time
		// alone for today, the bare yesterday string, a weekday name, then day and month, with the
		// year only when it is not the current one.
		Calendar chatDateTime = Calendar.getInstance();
		chatDateTime.setTime(date);
		long days = getDays(new Date(), date);
		SimpleDateFormat yearFomat = new SimpleDateFormat("yyyy");
		Date currentDate = new Date();
		if (days == 0) {
			SimpleDateFormat dayTimeFormat = new SimpleDateFormat("hh:mm a");
			return dayTimeFormat.format(chatDateTime.getTime());
		} else if (days == 1) {
			SimpleDateFormat dayTimeFormat = new SimpleDateFormat("hh:mm a");
			String dayDateStr = context.getString(R.string.yesterday);
			return dayDateStr;
		} else if (days <= 6) {
			SimpleDateFormat dayTimeFormat = new SimpleDateFormat("EEE");
			return dayTimeFormat.format(chatDateTime.getTime());
		} else {
			if (yearFomat.format(currentDate).equalsIgnoreCase(yearFomat.format(chatDateTime.getTime()))) {
				SimpleDateFormat dayTimeFormat = new SimpleDateFormat("dd MMM");
				return dayTimeFormat.format(chatDateTime.getTime());
			} else {
				SimpleDateFormat dayTimeFormat = new SimpleDateFormat("dd MMM yyyy");
				return dayTimeFormat.format(chatDateTime.getTime());
			}
		}
	}

	/**
	 * Returns a new Calendar set to local midnight of the given date in the default time zone; the
	 * Date passed in is not modified.
	 */
	public static Calendar getStartDate(Date date) {
		Calendar startDate = Calendar.getInstance();
		startDate.setTime(date);
		startDate.set(Calendar.HOUR_OF_DAY, 0);
		startDate.set(Calendar.MINUTE, 0);
		startDate.set(Calendar.SECOND, 0);
		startDate.set(Calendar.MILLISECOND, 0);
		return startDate;
	}

	/**
	 * Compare the dates and returns the day difference from the dates, or -1 if either date is null
	 */
	public static long getDays(Date date1, Date date2) {
		long diff = -1;
		if (date1 != null && date2 != null) {
			//Convert the dates to start of the day to get correct number of days difference between those dates
			Calendar startDate1 = getStartDate(date1);
			Calendar startDate2 = getStartDate(date2);
			// Both dates are first moved to local midnight, so this counts calendar days, not
			// elapsed 24-hour spans. For example, 5 Mar 00:10 minus 4 Mar 23:50 gives 86,400,000
			// ms, which rounds to 1 day. A later date2 gives a negative count.
			diff = startDate1.getTimeInMillis() - startDate2.getTimeInMillis();
			// Rounding rather than truncating keeps days that span a daylight-saving change
			// correct: a 23-hour or 25-hour day divides to about 0.96 or 1.04 and still rounds to
			// 1.
			diff = Math.round((double) diff / TimeUnit.DAYS.toMillis(1));
		}
		// A result of -1 comes either from a null input or from date2 falling one calendar day
		// after date1.
		return diff;
	}

	public static boolean hasGroups() {
		// Groups count as enabled unless a current spot exists, has preferences, and sets
		// groups_enabled to false; a missing spot, missing preferences or a null flag all give
		// true.
		Spot spot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
		return spot == null || (spot.getPreferences() == null || spot.getPreferences().getGroups_enabled() == null
				|| spot.getPreferences().getGroups_enabled());
	}

	// Fingerprint login is reported as disabled for every auth mode
	public static boolean isFingerPrintEnabled(Context mContext) {
		if(mContext == null)
			return false;
		if (BaseConstants.getAppAuth() == BaseConstants.appAuth.HYBRID) {
			return false;
		} else if (BaseConstants.getAppAuth() == BaseConstants.appAuth.NATIVE && !ObjectHelper.isEmpty(Utils.getTenantDomain())) {
			return false;
		}
		return false;
	}

	public static String getTenantDomain() {
		// The user's tenant domain wins when non-empty; otherwise the current spot's domain is
		// returned when not null, even if it is empty, and null when neither is available.
		if (!ObjectHelper.isEmpty(UserUtil.getInstance().getTenantDomain())) {
			return UserUtil.getInstance().getTenantDomain();
		} else if (SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo() != null && SpotHomeUtilsMemoryCache
				.getInstance().getCurrentSpotInfo().getTenantDomain() != null) {
			return SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo().getTenantDomain();
		}
		return null;
	}

	/**
	 * Adds each view's left offset while walking up the parent chain until the view with id
	 * android.R.id.content, giving an x position inside the activity content area; each parent is
	 * cast to View, so that content view must be an ancestor.
	 */
	public static int getRelativeLeft(View myView) {
		if (myView.getId() == android.R.id.content)
			return myView.getLeft();
		else
			return myView.getLeft() + getRelativeLeft((View) myView.getParent());
	}

	/**
	 * Same walk as getRelativeLeft, summing top offsets to give the y position inside the content
	 * area.
	 */
	public static int getRelativeTop(View myView) {
		if (myView.getId() == android.R.id.content)
			return myView.getTop();
		else
			return myView.getTop() + getRelativeTop((View) myView.getParent());
	}

	/**
	 * Suits data-uri style text: the part after the last semicolon must contain "base64", as in
	 * "data:image/png;base64,...", and text without any semicolon gives false.
	 */
	public static boolean isBase64(String file) {
		if (!file.contains(";")) {
			return false;
		}
		String string[] = file.split(";");
		return string[string.length - 1].contains("base64");
	}

	public static String getTimeFromFile(String link) {

		if (!ObjectHelper.isEmpty(link) && link.startsWith("http")) {
			try {
				String prefix = link.substring(link.lastIndexOf('/'), link.lastIndexOf('.'));
				prefix = prefix.substring(prefix.length() - Math.min(13, prefix.length()));
				return prefix;
			} catch (Exception e) {
				SCLogsManager.getSCLogger()
						.logInfo("user image url caught in exception " + e.getMessage() + " hence returning original url");
				return link;
			}
		}
		// Empty or null links, and links not starting with http, come back unchanged.
		return link;
	}

	public static Uri getFileUri(Context mContext, File imageFile, Attachment attachment) {

		Uri contentUri = null;
		// A path that still holds "file:" text has it removed, so the File points at the plain
		// filesystem path.
		if (imageFile.getPath().contains("file:")) {

			String uri = imageFile.getPath().replace("file:", "");
			imageFile = new File(uri);
		}
		// From Android 10 on, resolve through the media collections, falling back to the attachment's document uri
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
			// The lookups run in order: the image collection first, then video, then the
			// attachment's document uri; the result can still be null when none of them match.
			contentUri = FileOperationsKt.getImageContentUri(mContext.getApplicationContext(), imageFile);
			if(contentUri == null){
				contentUri = FileOperationsKt.getVideoContentUri(mContext.getApplicationContext(), imageFile);
			}
			if(contentUri == null  && ObjectHelper.isNotEmpty(attachment) && ObjectHelper.isNotEmpty(attachment.getDocumentUri())){
				contentUri = Uri.parse(attachment.getDocumentUri());
			}
		}else{
			// Below Android 10 the uri comes from FileProvider with a fixed authority, which has
			// to match a provider registered by the app, otherwise getUriForFile throws
			// IllegalArgumentException.
			contentUri = FileProvider.getUriForFile(mContext.getApplicationContext(),
					"com.pramati.garrivik.provider",
					imageFile);
		}
		return contentUri;
	}

	public static void imageOnClick(View view, List<Chats> mList, Chats chat, BaseActivity mContext) {
		SCLogsManager.getSCLogger().logInfo("On Post image clicked: ");
		// The tapped view's tag holds a chat id, which is matched against each chat's id ignoring
		// case.
		String tag = view.getTag().toString();
		ArrayList<String> imageList = new ArrayList<>();
		int position = 0, count = 0;
		// Attachments of all chats are flattened in order into one list. position is first set to
		// the matched chat's index, then overwritten with the running attachment index for each of
		// its attachments, so it ends on that chat's last attachment. With chats holding 2, 3 and
		// 1 attachments and the second one tapped, the list has 6 entries and position is 4. A
		// matched chat without attachments leaves position at its chat index.
		for (int i = 0; i < mList.size(); i++) {
			List<Attachment> attachmentList = mList.get(i).getAttachments();
			if (mList.get(i).get_id().equalsIgnoreCase(tag)) {
				position = i;
			}
			for (Attachment attachment:attachmentList) {
				imageList.add(attachment.getImageLoadingUrl());
				if (mList.get(i).get_id().equalsIgnoreCase(tag)) {
					position = count;
				}
				count++;
			}
		}
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("imageList", imageList);
		bundle.putInt("position", position);
		bundle.putString("postId", chat.get_id());
		int[] screenLocation = new int[2];
		// The tapped view's screen location and size go into the details, with the flattened list
		// and position, and are handed to loadFullScreenImageActivity.
		view.getLocationOnScreen(screenLocation);
		FullScreenImageDetails details = new FullScreenImageDetails();
		details.setImageList(imageList);
		details.setPosition(position);
		details.setLeft(screenLocation[0]);
		details.setTop(screenLocation[1]);
		details.setWidth(view.getWidth());
		details.setHeight(view.getHeight());
		mContext.loadFullScreenImageActivity(details);
	}

	/**
	 * Method to return from where should the corresponding text color should be chosen from xml
	 */
	public static void setTextColor(Context context, Long totalPointValue, SCTextView textView) {
		// Uses the same score bands as getBadgeColor but sets the color on the text view directly;
		// a negative score leaves the current color unchanged, and any exception, such as a null
		// view, is logged instead of thrown.
		try {
			Context applicationContext = context.getApplicationContext();
			if (totalPointValue == null)
				totalPointValue = (long) 0;
			if (totalPointValue > 320)
				textView.setTextColor(applicationContext.getResources().getColor(R.color.belt9));
			else if (totalPointValue > 280)
				textView.setTextColor(applicationContext.getResources().getColor(R.color.belt8));
			else if (totalPointValue > 240)
				textView.setTextColor(applicationContext.getResources().getColor(R.color.belt8));
			else if (totalPointValue > 200)
				textView.setTextColor(applicationContext.getResources().getColor(R.color.belt7));
			else if (totalPointValue > 160)
				textView.setTextColor(applicationContext.getResources().getColor(R.color.belt6));
			else if (totalPointValue > 120)
				textView.setTextColor(applicationContext.getResources().getColor(R.color.belt5));
			else if (totalPointValue > 80)
				textView.setTextColor(applicationContext.getResources().getColor(R.color.belt4));
			else if (totalPointValue > 40)
				textView.setTextColor(applicationContext.getResources().getColor(R.color.belt3));
			else if (totalPointValue >= 0)
				textView.setTextColor(applicationContext.getResources().getColor(R.color.belt3));
		} catch (Exception e) {
			SCLogsManager.getSCLogger().logError(e);
		}
	}

	/**
	 * Method to return from where should the corresponding badge color should be chosen from xml
	 */
	public static void setBadgeColor(Context context, Long totalPointValue, CircularImageView chatUserImage) {
		// Each band sets both the drawing-cache background and a color filter to the same color;
		// unlike the two methods above, colors come from the passed context rather than the
		// application context.
		try {
			if (totalPointValue == null)
				totalPointValue = (long) 0;
			if (totalPointValue > 320) {
				chatUserImage.setDrawingCacheBackgroundColor(context.getResources().getColor(R.color.belt9));
				chatUserImage.setColorFilter(context.getResources().getColor(R.color.belt9));
			} else if (totalPointValue > 280) {
				chatUserImage.setDrawingCacheBackgroundColor(context.getResources().getColor(R.color.belt8));
				chatUserImage.setColorFilter(context.getResources().getColor(R.color.belt8));
			} else if (totalPointValue > 240) {
				chatUserImage.setDrawingCacheBackgroundColor(context.getResources().getColor(R.color.belt8));
				chatUserImage.setColorFilter(context.getResources().getColor(R.color.belt8));
			} else if (totalPointValue > 200) {
				chatUserImage.setDrawingCacheBackgroundColor(context.getResources().getColor(R.color.belt7));
				chatUserImage.setColorFilter(context.getResources().getColor(R.color.belt7));
			} else if (totalPointValue > 160) {
				chatUserImage.setDrawingCacheBackgroundColor(context.getResources().getColor(R.color.belt6));
				chatUserImage.setColorFilter(context.getResources().getColor(R.color.belt6));
			} else if (totalPointValue > 120) {
				chatUserImage.setDrawingCacheBackgroundColor(context.getResources().getColor(R.color.belt5));
				chatUserImage.setColorFilter(context.getResources().getColor(R.color.belt5));
			} else if (totalPointValue > 80) {
				chatUserImage.setDrawingCacheBackgroundColor(context.getResources().getColor(R.color.belt4));
				chatUserImage.setColorFilter(context.getResources().getColor(R.color.belt4));
			} else if (totalPointValue > 40) {
				chatUserImage.setDrawingCacheBackgroundColor(context.getResources().getColor(R.color.belt3));
				chatUserImage.setColorFilter(context.getResources().getColor(R.color.belt3));
			} else if (totalPointValue >= 0) {
				chatUserImage.setDrawingCacheBackgroundColor(context.getResources().getColor(R.color.belt3));
				chatUserImage.setColorFilter(context.getResources().getColor(R.color.belt3));
			}
		} catch (Exception e) {
			SCLogsManager.getSCLogger().logError(e);
		}
	}

	public static String buildBranchurl(String branchLink, String param) {
		// Produces branchLink + "?url=" + param + "&branch_key=" + the key string resource; param
		// is appended as given, with no encoding.
		return new StringBuilder(branchLink).append("?url=").append(param).append("&branch_key=")
						.append(AppHolder.getContext().getResources().getString(R.string.branch_key)).toString();
	}

	public static String getRealPathFromURI(Uri contentUri) {
		Cursor cursor = null;
		try {
			// Asks the content resolver for the MediaStore DATA column of the uri and reads it
			// from the first row.
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = AppHolder.getContext().getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} catch (Exception e) {
			Logger.e("getRealPathFromURI Exception : " + e.toString());
			return String.valueOf(contentUri);
		} finally {
			// The cursor is closed whether the path or the fallback string is returned.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}

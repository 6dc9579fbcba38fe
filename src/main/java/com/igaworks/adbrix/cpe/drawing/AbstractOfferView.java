/*
 * Builds and runs a popup that shows one or more offers from itemsById. Each popup has a title, a
 * banner column listing the current offer's reward items and, when enabled, a horizontal strip of
 * thumbnails for switching between offers. createView picks the wide or the narrow (compact)
 * layout and then calls selectItem, which logs an impression once per id and calls loadResult to
 * ask CampaignRequester for the offer's participation status, with this object as the callback.
 * onResult caches the answer under the requested id, and updateOnMainThread, posted through the
 * shared handler, removes the spinner, marks finished items and rebuilds the list with
 * buildItemList. Views live in public fields that later steps read, so the layout must be built
 * before selection and result handling; subclasses supply onClose, refreshTitle and refreshItems.
 */
package com.igaworks.adbrix.cpe.drawing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adbrix.callback.ResultCallback;
import com.igaworks.adbrix.campaign.CampaignRequester;
import com.igaworks.adbrix.cpe.CpeHelper;
import com.igaworks.adbrix.display.BitmapRounder;
import com.igaworks.adbrix.display.DisplayScale;
import com.igaworks.adbrix.model.PlaceConfig;
import com.igaworks.adbrix.model.PlaceItem;
import com.igaworks.adbrix.model.PlaceSummary;
import com.igaworks.core.AdIdProvider;
import com.igaworks.core.DisplayInfo;
import com.igaworks.core.IgaLogger;
import com.igaworks.core.SessionTracker;
import com.igaworks.installcheck.PackageChecker;
import com.igaworks.model.ApiResult;
import com.igaworks.model.Score;
import com.igaworks.runtime.ThreadPool;
import com.igaworks.tracking.ConfigStore;
import com.igaworks.tracking.PreferenceStore;
import com.igaworks.tracking.RecorderFactory;
import com.igaworks.storage.EventStore;
import com.igaworks.util.ImageUtils;
import com.igaworks.util.image.BitmapListener;
import com.igaworks.util.image.ImageLoader;
import com.igaworks.util.image.RequestBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import lorvolin.StringDecoder;

/**
 * Implements ResultCallback so that CampaignRequester can hand status answers to onResult. Nearly
 * all state sits in public fields that the layout builders write and that selection and result
 * handling read later, so one instance serves one popup's view tree.
 */
public abstract class AbstractOfferView implements ResultCallback {

	/**
	 * Returned by createView, which adds the chosen wide or narrow layout to it as its only child.
	 */
	private FrameLayout rootFrame;

	/**
	 * True while a campaign request is in flight. loadResult and loadCached send nothing while it
	 * is set, and onResult clears it before anything else, so at most one request is pending at a
	 * time.
	 */
	public boolean loadRequested = false;

	public TextView statusText;
	public Context context;
	public Activity activity;
	public PlaceConfig config;
	/**
	 * Holds the constructor's anchorId argument, not its initialId argument.
	 */
	public int initialId;
	/**
	 * Offer whose content the title, item list, adapter and click handlers read. Every builder
	 * indexes itemsById with it, so it must be a key there.
	 */
	public int currentId;
	/**
	 * Id the pending request was sent for. onResult files the answer under this id even if
	 * currentId has changed since the request.
	 */
	public int requestedId;
	public Handler handler;
	/**
	 * Border for the selected strip thumbnail. selectItem swaps it with normalBackground on each
	 * selection.
	 */
	public ShapeDrawable selectedBackground;
	public ShapeDrawable normalBackground;
	public DialogCallback callback;
	/**
	 * Ids that recordImpression has already handled, so each id is logged at most once for the
	 * life of this instance.
	 */
	public List<Integer> shownIds;
	/**
	 * Ids of the offers that can be shown. createView falls back to the first entry, and
	 * buildItemStrip makes one thumbnail per entry.
	 */
	public List<Integer> idList;
	public SparseArray<PlaceSummary> itemsById;
	/**
	 * Created lazily by onResult and keyed by requested id. It stores whatever came back, null
	 * included.
	 */
	public SparseArray<ApiResult> resultCache;
	/**
	 * Strip frames keyed by offer id, filled by buildItemStrip. When it is null or empty there is
	 * no strip, and selectItem then loads results only for offers without items.
	 */
	public SparseArray<LinearLayout> itemViews;
	public LinearLayout titleLayout;

	public HorizontalScrollView itemScroll;
	public FrameLayout bannerFrame;
	public FrameLayout progressFrame;
	public WebView webView;
	public TextView priceText;
	public TextView titleText;
	public TextView nameLabel;
	public ImageView closeButton;
	public ImageView iconView;
	public LinearLayout.LayoutParams webViewParams;
	/**
	 * Answer for currentId, or null while unknown. selectItem resets it so that loadResult looks
	 * again.
	 */
	public ApiResult currentResult;
	public LinearLayout cardLayout;
	public FrameLayout contentFrame;
	/**
	 * Holds the item list, a divider and the promo image. buildItemList empties and refills it on
	 * every call.
	 */
	public LinearLayout rowContainer;
	/**
	 * listLayout receives the single-item column or the multi-item header and list. innerLayout is
	 * the main body that selectItem invalidates.
	 */
	public LinearLayout listLayout, innerLayout;
	/**
	 * Promo image built by buildPromoImage. loadResult and onResult swap its click listener to
	 * match the known status.
	 */
	public ImageView thumbnailView;

	public int gap;
	public int titleGap;
	public int innerPadding, smallGap;
	public int padding;
	public String trackingTag;
	public int spacing;
	public boolean compact;
	/**
	 * Only together with idList holding more than one id does this turn on the thumbnail strip.
	 */
	public boolean multiItem;
	/**
	 * Display order of the strip: the current id first, the rest shuffled. It is kept across
	 * rebuilds as long as its size still equals idList's.
	 */
	public List<Integer> orderedIds;

	public int margin;

	public int dividerSize;
	public int thumbSize;

	public int pendingId = -1;
	/**
	 * 45% of the shorter screen side in pixels, e.g. a 1080x1920 display gives (int)(1080 * 0.45)
	 * = 486.
	 */
	public int contentHeight;

	/**
	 * Tap handler for the promo image once the status is known or the offer has no items. It opens
	 * the installed app, or otherwise sends the user to the offer's tracking URL, and then closes
	 * the popup.
	 */
	private View.OnClickListener actionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			try {
				boolean appInstalled = false;

				// The current offer's title is used as the package name for both the install check
				// and the launch lookup.
				String packageName = itemsById.get(currentId).getTitle();

				appInstalled = PackageChecker.isPackageInstalled(context, packageName);

				String LOG_TAG = StringDecoder.decode(2811);

				Intent launchIntent = null;

				if (appInstalled) {

					// If the package has no launch intent the lookup returns null and
					// startActivity throws; the outer catch swallows that, and onClose is then not
					// reached.
					launchIntent = context.getPackageManager().getLaunchIntentForPackage(itemsById.get(currentId).getTitle());

					context.startActivity(launchIntent);

				} else {

					SessionTracker tracker = SessionTracker.getInstance(context);

					String adId = ConfigStore.getInstance().getId(context);

					// Preference entries held by the session tracker, searched below for the value
					// appended to the URL.
					List<Pair<String, String>> referralCodeList = tracker.getPreferenceEntries();

					String url = itemsById.get(currentId).getContent().getKey();

					Uri uri = Uri.parse(url);

					String query = uri.getQuery();

					// Two decoded joiners. The one used depends on whether the URL already has a
					// query: a non-empty query takes queryAppender, while a URL with no query, or
					// an empty one, takes encodedAppend.
					String queryAppender = StringDecoder.decode(2812);
					String encodedAppend = StringDecoder.decode(2813);

					if (referralCodeList != null) {

						String referral = null;

						// The first entry whose key equals the decoded name wins. A decoded
						// default stands in when no entry matches, and the value is URI-encoded
						// before it is appended.
						for (Pair<String, String> codePair : referralCodeList) {
							if (codePair.first.equals(StringDecoder.decode(2814))) {
								referral = codePair.second;
								break;
							}
						}

						if (referral == null) {
							referral = StringDecoder.decode(2815);
						}

						if (query != null && query.length() > 0)
							url += queryAppender + Uri.encode(referral);
						else
							url += encodedAppend + Uri.encode(referral);

					} else {

						// Without an entry list, only the joiner is appended, with no value after
						// it.
						if (query != null && query.length() > 0)
							url += queryAppender;
						else
							url += (encodedAppend);

					}

					// Appends the ad id, the tracker's user id and the offer's info index, each
					// after its own decoded separator, to the URL built so far.
					String clickUrl = url + StringDecoder.decode(2816) + adId + StringDecoder.decode(2817) + tracker.getUserId() + StringDecoder.decode(2818) + itemsById.get(currentId).getContent().getInfo().getIndex();

					IgaLogger.log(context, LOG_TAG, StringDecoder.decode(2819) + clickUrl, Log.DEBUG);

					// The content's visibility flag chooses between loading the URL in a new
					// WebView driven by LinkWebViewClient and handing it to an Intent built from a
					// decoded action.
					if (itemsById.get(currentId).getContent().isVisible()) {
						webView = new WebView(context);
						webViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						webView.setVerticalScrollBarEnabled(false);
						webView.setHorizontalScrollBarEnabled(false);
						webView.setBackgroundColor(Color.WHITE);
						webView.setWebViewClient(new LinkWebViewClient());
						webView.loadUrl(clickUrl);
					} else {
						launchIntent = new Intent(StringDecoder.decode(2820), Uri.parse(clickUrl));

						context.startActivity(launchIntent);
					}
				}
				
				// Reached only if the launch path above did not throw. The popup closes only when
				// a callback has been set.
				try {
					IgaLogger.log(context, LOG_TAG, StringDecoder.decode(2821) + (callback == null), Log.DEBUG);
					if (callback != null) {
						onClose();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Installed on the promo image by loadResult while the status of an offer that has items is
	 * still unknown.
	 */
	private View.OnClickListener unavailableClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Toast.makeText(context, StringDecoder.decode(11542), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Installed on the promo image by onResult when the request returned null.
	 */
	private View.OnClickListener failClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Toast.makeText(context, StringDecoder.decode(9235), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Stores the inputs and converts the fixed dp sizes to pixels once. The shared corner shape
	 * and thumbnail borders are built here, and a positive anchorId then replaces initialId as the
	 * starting selection.
	 */
	public AbstractOfferView(Context context, Activity activity, PlaceConfig config, List<Integer> idList, SparseArray<PlaceSummary> itemsById, boolean compact, int initialId, int anchorId, String trackingTag, DialogCallback callback, Handler handler, boolean multiItem) {
		this.trackingTag = trackingTag;
		this.config = config;
		this.context = context;
		this.activity = activity;
		this.idList = idList;
		this.itemsById = itemsById;
		shownIds = new ArrayList<Integer>();
		this.compact = compact;
		this.currentId = initialId;
		this.initialId = anchorId;
		this.handler = handler;
		this.callback = callback;
		this.multiItem = multiItem;

		// All spacing fields are converted through DisplayScale here so the builders can use them
		// as pixel values.
		smallGap = DisplayScale.toScaledPixels(context, 4, true);
		titleGap = DisplayScale.toScaledPixels(context, 4, true);

		thumbSize = DisplayScale.toScaledPixels(context, 70, true);

		dividerSize = DisplayScale.toScaledPixels(context, 6, true);

		innerPadding = DisplayScale.toScaledPixels(context, 10, true);

		DisplayMetrics metrics = DisplayInfo.getDisplayMetrics(activity);

		// Using the shorter side keeps contentHeight the same in portrait and landscape.
		int shorterSide = Math.min(metrics.heightPixels, metrics.widthPixels);

		contentHeight = (int)(shorterSide * 0.45);

		gap = DisplayScale.toScaledPixels(context, 8, true);

		margin = DisplayScale.toScaledPixels(context, 10, true);

		padding = DisplayScale.toScaledPixels(context, 10, true);

		sidePadding = DisplayScale.toScaledPixels(context, 10, true);

		cornerRadius = DisplayScale.toScaledPixels(context, 13, true);

		strokePadding = DisplayScale.toScaledPixels(context, 4, true);

		// Eight equal radii, one x,y pair per corner, round all four corners of cornerShape by
		// cornerRadius.
		float[] radii = new float[8];
		radii[0] = cornerRadius;
		radii[1] = cornerRadius;
		radii[2] = cornerRadius;
		radii[3] = cornerRadius;
		radii[4] = cornerRadius;
		radii[5] = cornerRadius;
		radii[6] = cornerRadius;
		radii[7] = cornerRadius;

		cornerShape = new RoundRectShape(radii, null, null);

		// Both paints take the same decoded color, and strokePadding is passed to each drawable.
		// The normal border passes an extra true flag.
		selectedBackground = new TwoPaintShapeDrawable(cornerShape, Color.parseColor(StringDecoder.decode(19048)),
				Color.parseColor(StringDecoder.decode(19048)), strokePadding);

		normalBackground = new TwoPaintShapeDrawable(cornerShape, Color.parseColor(StringDecoder.decode(19049)),
				Color.parseColor(StringDecoder.decode(19049)), strokePadding, true);

		strokeWidth = DisplayScale.toScaledPixels(context, 1, true);


		// anchorId wins over initialId whenever it is positive; otherwise initialId stays as
		// currentId.
		if (anchorId > 0) {
			this.currentId = anchorId;
		}
	}

	/**
	 * Logs the first showing of an offer: one row in EventStore, then a count increment and a
	 * timestamp stored through RecorderFactory under the id with a decoded suffix. Later calls for
	 * the same id return at once.
	 */
	private void recordImpression(Context context, int id, int pid, String trackingTag) {
		if (shownIds.contains(id)) {
			return;
		}
		try {
			Calendar calendar = Calendar.getInstance();
			Date day = calendar.getTime();

			// pid is the offer's info index supplied by selectItem, and the timestamp comes from
			// ImageUtils.
			EventStore.getInstance(context).insertEvent(context, id, pid,
					trackingTag, ImageUtils.getTimestamp(), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String recorderKey = StringDecoder.decode(19051);

			String appender = StringDecoder.decode(19052);

			// The first recorder increments a counter for the key, and the second stores the
			// current epoch milliseconds with the same suffix attached.
			RecorderFactory.create(recorderKey, StringDecoder.decode(19050), 1).incrementCount(context, 1, id + appender, StringDecoder.decode(19050));

			RecorderFactory.create(recorderKey, StringDecoder.decode(19053), 1).storeValue(context, 1, id + appender, StringDecoder.decode(19054),
					new Date().getTime() + appender);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Added even when both logging blocks threw, so a failed impression is not retried.
		shownIds.add(id);
	}

	/**
	 * Puts a centered spinner over parent, which is bannerFrame at every call site. Any earlier
	 * spinner is removed first so that repeated requests do not stack spinners.
	 */
	private void showProgress(Context context, ViewGroup parent) {
		try {

			if (progressFrame != null && bannerFrame != null) {
				ViewGroup progressParent = (ViewGroup) progressFrame.getParent();
				// removeViewInLayout detaches the view without requesting a new layout pass; the
				// spinner added next triggers one anyway.
				progressParent.removeViewInLayout(progressFrame);
				progressFrame = null;
			}

			progressFrame = new FrameLayout(context);
			ProgressBar progressBar = new ProgressBar(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			progressParams.gravity = Gravity.CENTER;
			params.gravity = Gravity.CENTER;
			progressBar.setLayoutParams(progressParams);
			progressFrame.setLayoutParams(params);
			progressFrame.addView(progressBar);
			// Any exception here, such as an old spinner without a parent, is swallowed, so the
			// spinner may simply not appear.
			parent.addView(progressFrame);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Used when the offer has no items, so only the promo image goes into rowContainer.
	 */
	private void addSingleItem(int count) {
		rowContainer.addView(buildPromoImage(count));
	}

	/**
	 * More than one item gets the header and list, and exactly one gets the single-item column;
	 * both write into listLayout. The promo image then follows in rowContainer.
	 */
	private void addItems(int count) {

		if (itemsById.get(currentId).getContent().getItems().size() > 1) {
			buildMultiHeader();
		} else {
			buildSingleItem();
		}

		rowContainer.addView(buildPromoImage(count));

	}


	/**
	 * Builds the promo image card and reassigns cardLayout and thumbnailView on every call, so
	 * click listeners set on an older thumbnail are lost. This is why updateOnMainThread calls
	 * loadResult after rebuilding.
	 */
	private View buildPromoImage(int itemCount) {

		cardLayout = new ShaderLayout(context);
		int bgSize = ViewGroup.LayoutParams.MATCH_PARENT;

		String bgUrl = config.getTextLabels().getImageUrl();

		LinearLayout.LayoutParams bgParams = null;

		if (compact) {
			cardLayout.setGravity(Gravity.CENTER);

			// In compact mode the image is 120dp square when the offer has items and 140dp when it
			// has none, which leaves room for the list beside it.
			if (itemCount > 0) {
				bgSize = DisplayScale.toScaledPixels(context, 140 - (20), true);
				bgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			} else {
				bgSize = DisplayScale.toScaledPixels(context, 140, true);
				bgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
		} else {
			bgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Wide mode swaps in the background URL and lets the image fill the card.
			bgUrl = config.getTextLabels().getBackgroundUrl();
			cardLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			int bgPad = DisplayScale.toScaledPixels(context, compact ? 5 : 10, true);
			cardLayout.setPadding(bgPad, bgPad, bgPad, bgPad);
		}

		cardLayout.setLayoutParams(bgParams);
		cardLayout.setGravity(Gravity.CENTER);

		thumbnailView = new ImageView(context);
		final LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(bgSize, bgSize);
		thumbnailView.setLayoutParams(bannerParams);
		thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// When the network check passes, the shared loader fetches the image. Otherwise the image
		// is downloaded on ThreadPool.executor and set through a Handler on the main looper,
		// because views may only be changed on that thread.
		if (ImageUtils.isNetworkAvailable(activity)) {

			CpeHelper.getInstance(context).load(bgUrl, null, null, null, new BitmapListener(bgUrl, null, RequestBuilder.getInstance().build(StringDecoder.decode(19055)), null) {
				public void onBitmapLoaded(final Bitmap result) {
					thumbnailView.setImageBitmap(result);
				}
			});
		} else {
			final String finalImgPath = bgUrl;

			ThreadPool.executor.execute(new Runnable() {
				public void run() {
					final Bitmap bitmap = ImageUtils.downloadBitmap(finalImgPath);
					final Handler handler = new Handler(AbstractOfferView.this.context.getMainLooper());
					handler.post(new Runnable() {
						public void run() {
							try {
								thumbnailView.setImageBitmap(bitmap);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
		}
		cardLayout.addView(thumbnailView);
		return cardLayout;
	}


	/**
	 * Returns a line made of two stacked ImageViews: a 1dp line in one decoded color followed by
	 * one scaled from 0dp in another. With HORIZONTAL the lines are vertical and fill the height,
	 * which suits a horizontal row.
	 */
	private View createDivider(int orientation) {

		LinearLayout.LayoutParams dividerFrameParams;
		LinearLayout.LayoutParams primaryDivider;
		LinearLayout.LayoutParams secondaryDivider;

		// HORIZONTAL orientation means the divider sits between items placed side by side, so its
		// thickness is the width.
		if (orientation == LinearLayout.HORIZONTAL) {

			dividerFrameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

			primaryDivider = new LinearLayout.LayoutParams(DisplayScale.toScaledPixels(context, 1, true), ViewGroup.LayoutParams.MATCH_PARENT);
			secondaryDivider = new LinearLayout.LayoutParams(DisplayScale.toScaledPixels(context, 0, true), ViewGroup.LayoutParams.MATCH_PARENT);

		} else {
			dividerFrameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			primaryDivider = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DisplayScale.toScaledPixels(context, 1, true));

			secondaryDivider = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DisplayScale.toScaledPixels(context, 0, true));

		}

		LinearLayout dividerFrame = new LinearLayout(context);
		dividerFrame.setLayoutParams(dividerFrameParams);

		dividerFrame.setOrientation(orientation);

		ImageView pDivider = new ImageView(context);
		pDivider.setLayoutParams(primaryDivider);
		pDivider.setImageDrawable(new ColorDrawable(Color.parseColor(StringDecoder.decode(19056))));
		pDivider.setScaleType(ImageView.ScaleType.FIT_XY);

		ImageView sDivider = new ImageView(context);
		sDivider.setLayoutParams(secondaryDivider);
		sDivider.setImageDrawable(new ColorDrawable(Color.parseColor(StringDecoder.decode(19057))));
		sDivider.setScaleType(ImageView.ScaleType.FIT_XY);

		dividerFrame.addView(pDivider);
		dividerFrame.addView(sDivider);

		return dividerFrame;
	}

	/**
	 * Adds the bold single-line title to titleLayout, which must already exist. The layout
	 * builders call this right after creating titleLayout.
	 */
	private void setupTitle() {
		titleText = new TextView(context);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		titleParams.bottomMargin = titleGap;
		titleText.setLayoutParams(titleParams);
		titleText.setIncludeFontPadding(false);
		titleText.setSingleLine(true);
		// An offer without content gets a decoded fallback text instead of its message.
		titleText.setText(itemsById.get(currentId).getContent() == null ? StringDecoder.decode(19058) : itemsById.get(currentId).getContent().getMessage());
		titleText.setTypeface(null, Typeface.BOLD);
		titleText.setBackgroundColor(Color.WHITE);
		titleText.setTextColor(Color.parseColor(StringDecoder.decode(19059)));
		titleLayout.addView(titleText);
		DisplayScale.applyTextSize(context, titleText, 18);

		// Posting defers refreshTitle until the view queue runs, after the title has been added,
		// so the subclass sees the finished title view.
		titleLayout.post(new Runnable() {
			public void run() {
				refreshTitle();
			}
		});
	}

	/**
	 * Layout for an offer with exactly one reward item: a vertical column of the default label, an
	 * icon, the item's label, a second icon and a reward row. The column goes into listLayout.
	 */
	private void buildSingleItem() {

		// Reads the first item, so the offer's item list must not be empty; addItems only calls
		// this when the list is not empty.
		PlaceItem item = itemsById.get(currentId).getContent().getItems().get(0);

		int corner = DisplayScale.toScaledPixels(context, 18, true);
		int miniPadding = DisplayScale.toScaledPixels(context, 2, true);
		int bannerPadding = DisplayScale.toScaledPixels(context, 10, true);
		int imgPadding = DisplayScale.toScaledPixels(context, 14, true);
		int itemIconPadding = DisplayScale.toScaledPixels(context, 20, true);

		// Both modes use the same 38dp row height.
		int height = DisplayScale.toScaledPixels(context, compact ? 38 : 38, true);

		LinearLayout cellFrame = new LinearLayout(context);
		LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		cellFrame.setOrientation(LinearLayout.VERTICAL);

		cellFrame.setLayoutParams(cellParams);

		int labelWidth;
		// Compact centers the column, pads it on all sides and uses 180dp labels; wide pads only
		// the sides and uses 160dp labels.
		if (compact) {
			cellFrame.setGravity(Gravity.CENTER);
			cellFrame.setPadding(bannerPadding, bannerPadding, bannerPadding, bannerPadding);
			labelWidth = DisplayScale.toScaledPixels(context, 180, true);
		} else {
			cellFrame.setGravity(Gravity.CENTER_HORIZONTAL);
			cellFrame.setPadding(bannerPadding, 0, bannerPadding, 0);
			labelWidth = DisplayScale.toScaledPixels(context, 160, true);
		}
		// The three label backgrounds take configured colors one, two and three. Color.parseColor
		// throws on a malformed value, and the caller's catch then handles it.
		RoundRectShape nameLabelShape = new RoundRectShape(new float[]{corner, corner, corner, corner, corner, corner, corner, corner}, null, null);
		TwoPaintShapeDrawable nameLabelBg = new TwoPaintShapeDrawable(nameLabelShape, Color.parseColor(config.getTextLabels().getColorOne()), Color.parseColor(config.getTextLabels().getColorOne()), 0);

		RoundRectShape itemLabelShape = new RoundRectShape(new float[]{corner, corner, corner, corner, corner, corner, corner, corner}, null, null);
		TwoPaintShapeDrawable itemLabelBg = new TwoPaintShapeDrawable(itemLabelShape, Color.parseColor(config.getTextLabels().getColorTwo()), Color.parseColor(config.getTextLabels().getColorTwo()), 0);

		RoundRectShape rewardRowShape = new RoundRectShape(new float[]{corner, corner, corner, corner, corner, corner, corner, corner}, null, null);
		TwoPaintShapeDrawable rewardRowBg = new TwoPaintShapeDrawable(rewardRowShape, Color.parseColor(config.getTextLabels().getColorThree()), Color.parseColor(config.getTextLabels().getColorThree()), 0);

		// These local nameLabel and iconView shadow the fields of the same name. The fields stay
		// as buildMultiHeader left them, and ItemListAdapter reads their widths.
		final TextView nameLabel = new TextView(context);
		LinearLayout.LayoutParams nParam = new LinearLayout.LayoutParams(labelWidth, height);
		nParam.bottomMargin = miniPadding;

		nameLabel.setLayoutParams(nParam);
		nameLabel.setBackgroundDrawable(nameLabelBg);

		nameLabel.setText(config.getLabelSet().getDefaultText());
		nameLabel.setTypeface(nameLabel.getTypeface(), Typeface.BOLD);
		nameLabel.setGravity(Gravity.CENTER);
		nameLabel.setTextColor(Color.parseColor(StringDecoder.decode(19060)));
		nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

		// Loaded from the icon URL; the second image below uses the same URL.
		final ImageView iconView = new ImageView(context);
		LinearLayout.LayoutParams iParam = new LinearLayout.LayoutParams(imgPadding, imgPadding);
		iParam.bottomMargin = miniPadding;

		iconView.setLayoutParams(iParam);
		iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);


		if (ImageUtils.isNetworkAvailable(activity)) {
			ImageLoader loader = CpeHelper.getInstance(context);
			String iconUrl = config.getTextLabels().getIconUrl();

			loader.load(iconUrl, null, null, null,
					new BitmapListener(config.getTextLabels().getIconUrl(), null, RequestBuilder.getInstance().build(StringDecoder.decode(19061)), null) {
						public void onBitmapLoaded(Bitmap result) {
							iconView.setImageBitmap(result);
						}
					});


		} else {


			ExecutorService executor = ThreadPool.executor;
			executor.execute(new Runnable() {
				public void run() {
					final Bitmap bitmap = ImageUtils.downloadBitmap(config.getTextLabels().getIconUrl());
					final Handler handler = new Handler(context.getMainLooper());
					handler.post(new Runnable() {
						public void run() {
							try {
								iconView.setImageBitmap(bitmap);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
		}

		final TextView itemLabel = new TextView(context);
		LinearLayout.LayoutParams itemLabelParams = new LinearLayout.LayoutParams(labelWidth, height);
		itemLabelParams.bottomMargin = miniPadding;

		itemLabel.setLayoutParams(itemLabelParams);
		itemLabel.setBackgroundDrawable(itemLabelBg);
		itemLabel.setText(item.getLabel());
		itemLabel.setTypeface(itemLabel.getTypeface(), Typeface.BOLD);
		itemLabel.setGravity(Gravity.CENTER);
		itemLabel.setTextColor(Color.parseColor(StringDecoder.decode(19060)));
		itemLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

		final ImageView gift = new ImageView(context);
		LinearLayout.LayoutParams giftParams = new LinearLayout.LayoutParams(imgPadding, imgPadding);
		giftParams.bottomMargin = miniPadding;

		gift.setLayoutParams(giftParams);
		gift.setScaleType(ImageView.ScaleType.FIT_CENTER);


		if (ImageUtils.isNetworkAvailable(activity)) {

			ImageLoader loader = CpeHelper.getInstance(context);
			String iconUrl = config.getTextLabels().getIconUrl();

			loader.load(iconUrl, null, null, null, new BitmapListener(config.getTextLabels().getIconUrl(), null, RequestBuilder.getInstance().build(StringDecoder.decode(19061)), null) {
				public void onBitmapLoaded(Bitmap result) {
					gift.setImageBitmap(result);
				}
			});
		} else {


			ExecutorService executor = ThreadPool.executor;
			executor.execute(new Runnable() {
				public void run() {
					final Bitmap bitmap = ImageUtils.downloadBitmap(config.getTextLabels().getIconUrl());
					final Handler handler = new Handler(context.getMainLooper());
					handler.post(new Runnable() {
						public void run() {
							try {
								gift.setImageBitmap(bitmap);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
		}

		// Reward row: an icon from the image URL next to a text built from the reward label and
		// the item count, drawn on the third color.
		LinearLayout grid = new LinearLayout(context);
		grid.setLayoutParams(new LinearLayout.LayoutParams(labelWidth, height));
		grid.setGravity(Gravity.CENTER);
		grid.setBackgroundDrawable(rewardRowBg);
		grid.setOrientation(LinearLayout.HORIZONTAL);

		final ImageView rewardIcon = new ImageView(context);
		rewardIcon.setLayoutParams(new LinearLayout.LayoutParams(itemIconPadding, itemIconPadding));

		if (ImageUtils.isNetworkAvailable(context)) {
			ImageLoader loader = CpeHelper.getInstance(context);
			String imageUrl = config.getTextLabels().getImageUrl();

			loader.load(imageUrl, null, null, null, new BitmapListener(config.getTextLabels().getImageUrl(), null, RequestBuilder.getInstance().build(StringDecoder.decode(19061)), null) {
				public void onBitmapLoaded(Bitmap result) {
					rewardIcon.setImageBitmap(result);
				}
			});
		} else {

			ThreadPool.executor.execute(new Runnable() {
				public void run() {
					final Bitmap bitmap = ImageUtils.downloadBitmap(config.getTextLabels().getImageUrl());
					final Handler handler = new Handler(context.getMainLooper());
					handler.post(new Runnable() {
						public void run() {
							try {
								rewardIcon.setImageBitmap(bitmap);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
		}

		TextView rewardText = new TextView(context);
		StringBuilder sb = new StringBuilder();
		// Decoded prefix, configured reward text, decoded separator, then the item's count.
		sb.append(StringDecoder.decode(19062)).append(config.getLabelSet().getRewardText()).append(StringDecoder.decode(19063)).append(item.getCount());

		rewardText.setText(sb.toString());
		rewardText.setTypeface(rewardText.getTypeface(), Typeface.BOLD);
		rewardText.setTextColor(Color.parseColor(StringDecoder.decode(19060)));
		rewardText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		grid.addView(rewardIcon);


		grid.addView(rewardText);

		// The order here is the top-to-bottom order on screen.
		cellFrame.addView(nameLabel);
		cellFrame.addView(iconView);
		cellFrame.addView(itemLabel);
		cellFrame.addView(gift);
		cellFrame.addView(grid);

		listLayout.addView(cellFrame);

	}

	/**
	 * Layout for offers with several reward items: a header row (label, divider, icon, divider,
	 * footer text), a divider and a ListView with one row per item. The header views are kept in
	 * fields because the rows size their columns from them.
	 */
	private void buildMultiHeader() {

		int height = DisplayScale.toScaledPixels(context, 36, false);

		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setBackgroundColor(Color.parseColor(StringDecoder.decode(19064)));
		header.setGravity(Gravity.CENTER);
		int headerPadding = DisplayScale.toScaledPixels(context, 5, true);
		header.setPadding(0, headerPadding, 0, headerPadding);
		spacing = DisplayScale.toScaledPixels(context, 7, true);

		// Assigns the field, unlike buildSingleItem's local, so ItemListAdapter can size the first
		// row column from its width.
		nameLabel = new TextView(context);
		nameLabel.setGravity(Gravity.CENTER);
		nameLabel.setText(config.getLabelSet().getHeaderText());
		nameLabel.setTextColor(Color.parseColor(StringDecoder.decode(19065)));
		nameLabel.setTypeface(nameLabel.getTypeface(), Typeface.BOLD);

		final int iconHeight = DisplayScale.toScaledPixels(context, 20, true);
		DisplayScale.applyTextSize(context, nameLabel, 15);

		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);


		if (ImageUtils.isNetworkAvailable(context)) {

			ImageLoader loader = CpeHelper.getInstance(context);
			String imageUrl = config.getTextLabels().getImageUrl();

			loader.load(imageUrl, null, null, null, new BitmapListener(config.getTextLabels().getImageUrl(), null, RequestBuilder.getInstance().build(StringDecoder.decode(19066)), null) {
				public void onBitmapLoaded(Bitmap result) {
					try {
						iconView.setImageBitmap(result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {

			ThreadPool.executor.execute(new Runnable() {
				public void run() {
					final Bitmap bitmap = ImageUtils.downloadBitmap(config.getTextLabels().getImageUrl());
					final Handler handler = new Handler(context.getMainLooper());
					handler.post(new Runnable() {
						public void run() {
							try {
								iconView.setImageBitmap(bitmap);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
		}

		priceText = new TextView(context);
		priceText.setText(config.getLabelSet().getFooterText());
		priceText.setTextColor(Color.parseColor(StringDecoder.decode(19067)));
		priceText.setTypeface(priceText.getTypeface(), Typeface.BOLD);
		priceText.setGravity(Gravity.CENTER);
		DisplayScale.applyTextSize(context, priceText, 15);

		header.addView(nameLabel);
		header.addView(createDivider(LinearLayout.HORIZONTAL));
		header.addView(iconView);
		header.addView(createDivider(LinearLayout.HORIZONTAL));
		header.addView(priceText);

		ListView itemListView = new ListView(context);
		itemListView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout.LayoutParams headerParams;
		LinearLayout.LayoutParams nameParams;
		LinearLayout.LayoutParams iconParams;
		LinearLayout.LayoutParams priceParams;

		// Compact widths are larger: a 264dp header with a 161dp weighted name column and 50dp
		// icon and price columns, against 193, 113, 40 and 40dp in wide mode.
		if (compact) {
			int headerWidth = DisplayScale.toScaledPixels(context, 193 + (71), true);
			headerParams = new LinearLayout.LayoutParams(headerWidth, height);
			int nameWidth = DisplayScale.toScaledPixels(context, 113 + 48, true);
			nameParams = new LinearLayout.LayoutParams(nameWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

			iconParams = new LinearLayout.LayoutParams(DisplayScale.toScaledPixels(context, 40 + (10), true), iconHeight);
			priceParams = new LinearLayout.LayoutParams(DisplayScale.toScaledPixels(context, 40 + (10), true), ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			headerParams = new LinearLayout.LayoutParams(DisplayScale.toScaledPixels(context, 193, true), height);
			nameParams = new LinearLayout.LayoutParams(DisplayScale.toScaledPixels(context, 113, true), ViewGroup.LayoutParams.WRAP_CONTENT, 1);

			iconParams = new LinearLayout.LayoutParams(DisplayScale.toScaledPixels(context, 40, true), iconHeight);
			priceParams = new LinearLayout.LayoutParams(DisplayScale.toScaledPixels(context, 40, true), ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		header.setLayoutParams(headerParams);
		nameLabel.setLayoutParams(nameParams);
		iconView.setLayoutParams(iconParams);
		priceText.setLayoutParams(priceParams);

		listLayout.addView(header);
		listLayout.addView(createDivider(LinearLayout.VERTICAL));

		listLayout.addView(itemListView);

		// getView is overridden and never inflates a layout, and getCount is overridden too, so
		// the resource id and the adapter's empty backing list play no part in the rows.
		ItemListAdapter adapter = new ItemListAdapter(context, 14745);

		itemListView.setAdapter(adapter);

		// Each row draws its own divider, so the ListView's divider is set to zero height.
		itemListView.setDividerHeight(0);
	}

	/**
	 * Fills itemScroll with one tappable frame per offer: a small marker above a rounded
	 * thumbnail. The frames are registered in itemViews so selectItem can restyle them.
	 */
	private void buildItemStrip() {

		LinearLayout scrollFrame = new LinearLayout(context);
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		scrollFrame.setOrientation(LinearLayout.HORIZONTAL);
		scrollFrame.setBackgroundColor(Color.WHITE);
		scrollFrame.setLayoutParams(scrollParams);

		itemViews = new SparseArray<LinearLayout>();

		// The order is only rebuilt when it is missing or out of step with idList, so a rebuild
		// after a selection change keeps the same order.
		if (orderedIds == null || orderedIds.size() != idList.size()) {

			long seed = System.nanoTime();

			orderedIds = new ArrayList<Integer>();
			orderedIds.addAll(idList);
			// remove(int) is called with the index, so currentId must be in idList; indexOf would
			// give -1 and remove(-1) would throw.
			orderedIds.remove(idList.indexOf(currentId));

			Collections.shuffle(orderedIds, new Random(seed));
			// Example: idList [3, 7, 9] with currentId 7 gives [3, 9], which is shuffled to [9, 3]
			// and then becomes [7, 9, 3].
			orderedIds.add(0, currentId);
		}

		int padding = DisplayScale.toScaledPixels(context, 6, true);

		int markerHeight = DisplayScale.toScaledPixels(context, 8, false);

		for (int id : orderedIds) {

			// Each frame is thumbSize + padding wide and also adds markerHeight to its height,
			// room for the marker above the bordered thumbnail.
			LinearLayout lFrame = new LinearLayout(context);
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					thumbSize + padding, thumbSize + padding + markerHeight);

			lFrame.setOrientation(LinearLayout.VERTICAL);
			lFrame.setGravity(Gravity.CENTER);
			lFrame.setLayoutParams(lParams);
			// SparseArray.indexOfValue compares by reference, so the tapped frame itself maps back
			// to its id. Tapping the selected offer does nothing, and any other tap selects it and
			// then lets the subclass refresh.
			lFrame.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int index = itemViews.indexOfValue((LinearLayout) v);

					if (itemViews.keyAt(index) != currentId) {
						selectItem(itemViews.keyAt(index));

						refreshItems();
					}
				}
			});

			// The int id is compared with the unboxed first entry, so only the leading frame has
			// no left margin: 6dp in compact mode, 12dp otherwise.
			if (id != orderedIds.get(0)) {
				lParams.leftMargin = compact ? DisplayScale.toScaledPixels(context, 6, true) : DisplayScale.toScaledPixels(context, 12, true);
			}

			final ImageView promoImg = new ImageView(context);
			// The marker is 1.3 times as wide as it is high, e.g. a 16px markerHeight gives
			// (int)(20.8) = 20px.
			LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams((int) (1.3f * markerHeight), markerHeight);
			// selectItem finds the marker, the border frame and the thumbnail by these three ids,
			// so they must stay equal to the ids used there.
			promoImg.setId(18841);

			promoImg.setLayoutParams(pParams);
			promoImg.setScaleType(ImageView.ScaleType.FIT_XY);
			if (ImageUtils.isNetworkAvailable(context)) {

				ImageLoader loader = CpeHelper.getInstance(context);
				String thumbnailUrl = config.getTextLabels().getThumbnailUrl();

				loader.load(thumbnailUrl, null, null, null, new BitmapListener(config.getTextLabels().getThumbnailUrl(), null, RequestBuilder.getInstance().build(StringDecoder.decode(19068)), null) {
					public void onBitmapLoaded(Bitmap result) {
						promoImg.setImageBitmap(result);
					}
				});
			} else {



				ExecutorService executor = ThreadPool.executor;
				executor.execute(new Runnable() {
					public void run() {
						final Bitmap bitmap = ImageUtils.downloadBitmap(config.getTextLabels().getThumbnailUrl());
						final Handler handler = new Handler(context.getMainLooper());
						handler.post(new Runnable() {
							public void run() {
								try {
									promoImg.setImageBitmap(bitmap);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				});
			}

			LinearLayout dFrame = new LinearLayout(context);

			LinearLayout.LayoutParams dParams = new LinearLayout.LayoutParams(
					thumbSize + padding, thumbSize + padding);

			dFrame.setLayoutParams(dParams);
			dFrame.setId(22936);
			dFrame.setGravity(Gravity.CENTER);

			final ImageView item = new ImageView(context);

			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);

			item.setId(22937);

			item.setLayoutParams(itemParams);
			item.setScaleType(ImageView.ScaleType.FIT_XY);

			if (ImageUtils.isNetworkAvailable(context)) {

				ImageLoader loader = CpeHelper.getInstance(context);
				String imageUrl = itemsById.get(id).getContent().getDetail().getUrl();

				loader.load(imageUrl, null, null, null, new BitmapListener(itemsById.get(id).getContent().getDetail().getUrl(), null, RequestBuilder.getInstance().build(StringDecoder.decode(19068)), null) {
					public void onBitmapLoaded(Bitmap result) {

						// Rounded to thumbSize on both sides before display, matching the 22937
						// view's fixed size.
						item.setImageBitmap(BitmapRounder.makeRoundedBitmap(context, result, thumbSize, thumbSize));
					}
				});
			} else {



				ExecutorService executor = ThreadPool.executor;
				executor.execute(new Runnable() {
					public void run() {
						final Bitmap bitmap = ImageUtils.downloadBitmap(itemsById.get(id).getContent().getDetail().getUrl());
						final Handler handler = new Handler(context.getMainLooper());
						handler.post(new Runnable() {
							public void run() {
								try {
									item.setImageBitmap(BitmapRounder.makeRoundedBitmap(context, bitmap, thumbSize, thumbSize));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				});
			}

			dFrame.addView(item);

			lFrame.addView(promoImg);
			lFrame.addView(dFrame);
			scrollFrame.addView(lFrame);
			// Keyed by offer id; selectItem looks up a frame for every id in idList.
			itemViews.put(id, lFrame);
		}

		itemScroll.addView(scrollFrame);
	}

	public int getCurrentId() {
		return currentId;
	}

	/**
	 * Makes id the current offer and logs its impression. With a strip, every frame is restyled:
	 * the selected one gets full color, selectedBackground and a visible marker and triggers a
	 * fresh load, while the others are grayed with normalBackground and their markers hidden.
	 * Without a strip, only offers with content but no items are loaded here.
	 */
	public void selectItem(int id) {

		currentId = id;
		// recordImpression keeps its own list of shown ids, so reselecting an offer logs nothing
		// new.
		recordImpression(context, currentId, itemsById.get(currentId).getContent().getInfo().getIndex(),
				trackingTag);

		if (itemViews != null && itemViews.size() > 0) {
			for (int itemId : idList) {
				if (itemId == id) {

					ImageView gray = (ImageView) itemViews.get(itemId).findViewById(22937);
					gray.setColorFilter(null);
					LinearLayout border = (LinearLayout) itemViews.get(itemId).findViewById(22936);
					border.setBackgroundDrawable(selectedBackground);
					ImageView arrow = (ImageView) itemViews.get(itemId).findViewById(18841);
					arrow.setVisibility(View.VISIBLE);

					// Clearing the result first makes loadResult consult the cache or send a
					// request instead of treating the offer as resolved.
					currentResult = null;
					loadResult();

				} else {
					ImageView gray = (ImageView) itemViews.get(itemId).findViewById(22937);
					desaturate(gray);

					LinearLayout border = (LinearLayout) itemViews.get(itemId).findViewById(22936);
					border.setBackgroundDrawable(normalBackground);
					ImageView arrow = (ImageView) itemViews.get(itemId).findViewById(18841);
					arrow.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			// Offers that have items are not loaded on this path. For offers without items,
			// loadResult just installs the action listener on the thumbnail.
			if (itemsById.get(currentId).getContent() != null) {

				if (itemsById.get(currentId).getContent().getItems() == null || itemsById.get(currentId).getContent().getItems().size() < 1) {

					loadResult();
				}
			}
		}

		if (innerLayout != null) {
			innerLayout.invalidate();
		}
	}

	/**
	 * A color matrix with saturation 0 turns the image gray; a null filter, as used in selectItem,
	 * restores the colors.
	 */
	public void desaturate(ImageView img) {

		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

		img.setColorFilter(filter);
	}

	/**
	 * A non-null callback is what lets actionClickListener close the popup after it opens the
	 * offer.
	 */
	public void setCallback(DialogCallback callback) {
		this.callback = callback;
	}

	/**
	 * Rows for the multi-item list. Each row reads the current offer's items directly from
	 * itemsById instead of the adapter's own list.
	 */
	private class ItemListAdapter extends ArrayAdapter<PlaceItem> {

		private Context context;
		public int rowHeight;
		public int iconSize;

		/**
		 * Row height is 39dp and the icon size 30dp, both converted with the false flag passed to
		 * DisplayScale.
		 */
		public ItemListAdapter(Context context, int id) {
			super(context, id);
			this.context = context;
			rowHeight = DisplayScale.toScaledPixels(context, 39, false);
			iconSize = DisplayScale.toScaledPixels(context, 30, false);
		}

		/**
		 * Follows the current offer's item list, so the list only shows new data once the adapter
		 * is rebuilt or notified.
		 */
		@Override
		public int getCount() {
			return itemsById.get(currentId).getContent().getItems().size();
		}

		/**
		 * Builds a fresh row on every call and ignores convertView. Title, count and sticker sit
		 * side by side, with a divider underneath. Any exception is printed and the partly built
		 * row is still returned.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String selectedColor = StringDecoder.decode(5034);
			String normalColor = StringDecoder.decode(5035);

			ViewGroup elements = new LinearLayout(context);
			try {

				elements.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				((LinearLayout) elements).setOrientation(LinearLayout.VERTICAL);

				// Even and odd positions get two different decoded background colors, which
				// stripes the rows.
				elements.setBackgroundColor(Color.parseColor(position % 2 == 0 ? StringDecoder.decode(5036) : StringDecoder.decode(5037)));

				LinearLayout grid = new LinearLayout(context);

				LinearLayout.LayoutParams gParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);

				grid.setGravity(Gravity.CENTER);

				int vertPadding = DisplayScale.toScaledPixels(context, 5, true);
				grid.setPadding(0, vertPadding, 0, vertPadding);

				grid.setLayoutParams(gParams);
				grid.setOrientation(LinearLayout.HORIZONTAL);

				TextView title = new TextView(context);
				// The column widths copy the header's nameLabel, iconView and priceText widths so
				// the columns line up. getWidth() is 0 until those header views have been laid
				// out.
				LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
						nameLabel.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

				title.setId(14745);
				title.setLayoutParams(textParams);
				title.setGravity(Gravity.CENTER);
				title.setText(itemsById.get(currentId).getContent().getItems().get(position).getLabel());
				title.setTextColor(Color.parseColor(normalColor));
				title.setTypeface(null, Typeface.BOLD);
				DisplayScale.applyTextSize(context, title, 15);

				TextView count = new TextView(context);
				LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(
						iconView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
				count.setLayoutParams(cParams);
				count.setGravity(Gravity.CENTER);
				// The count is followed by a decoded suffix.
				count.setText(itemsById.get(currentId).getContent().getItems().get(position).getCount() + StringDecoder.decode(5038));
				count.setTextColor(Color.parseColor(normalColor));
				count.setTypeface(null, Typeface.BOLD);
				DisplayScale.applyTextSize(context, count, 15);

				final ImageView sticker = new ImageView(context);
				sticker.setLayoutParams(new LinearLayout.LayoutParams(
						priceText.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
				sticker.setScaleType(ImageView.ScaleType.FIT_CENTER);

				String stickerUrl = config.getTextLabels().getNormalUrl();

				// Items that updateOnMainThread marked as selected get the selected sticker URL
				// and the selected text color; the rest keep the normal ones.
				if (itemsById.get(currentId).getContent().getItems().get(position).isSelected()) {
					stickerUrl = config.getTextLabels().getSelectedUrl();

					title.setTextColor(Color.parseColor(selectedColor));
					count.setTextColor(Color.parseColor(selectedColor));
				}

				if (ImageUtils.isNetworkAvailable(context)) {

					ImageLoader loader = CpeHelper.getInstance(context);

					// Unlike the other loads, this one passes the sticker view to both the loader
					// and the listener.
					loader.load(stickerUrl, sticker, null, null, new BitmapListener(stickerUrl, sticker, RequestBuilder.getInstance().build(StringDecoder.decode(5039)), null) {
						public void onBitmapLoaded(Bitmap result) {
							sticker.setImageBitmap(result);
						}
					});

				} else {

					final String finalImgPath = stickerUrl;

					ThreadPool.executor.execute(new Runnable() {
						public void run() {
							final Bitmap bitmap = ImageUtils.downloadBitmap(finalImgPath);
							final Handler handler = new Handler(ItemListAdapter.this.context.getMainLooper());

							handler.post(new Runnable() {
								public void run() {
									try {
										sticker.setImageBitmap(bitmap);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
					});
				}

				grid.addView(title);
				grid.addView(count);
				grid.addView(sticker);
				((LinearLayout) elements).addView(grid);

				((LinearLayout) elements).addView(createDivider(LinearLayout.VERTICAL));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return elements;
		}

	}

	/**
	 * Called from both close buttons, from actionClickListener when a callback is set, and when
	 * updateOnMainThread fails.
	 */
	public abstract void onClose();

	/**
	 * Posted by setupTitle once the title view exists.
	 */
	public abstract void refreshTitle();

	/**
	 * Called after a tap on a strip thumbnail has changed the selection.
	 */
	public abstract void refreshItems();

	/**
	 * Builds the whole popup and then selects the starting offer. Any exception is printed, and
	 * the root frame is returned even if it is empty or half built.
	 */
	public View createView() {

		rootFrame = new FrameLayout(context);

		try {

			// When currentId is not positive, idList must be non-empty to supply a first id. It is
			// set before the layouts, which read the offer under currentId.
			if (currentId <= 0) {
				currentId = idList.get(0);
			}

			// compact picks the narrow, vertically stacked layout and otherwise the wide,
			// two-column one.
			if (compact) {
				rootFrame.addView(createNarrowLayout());
			} else {
				rootFrame.addView(createWideLayout());
			}

			// Runs after the layout because selectItem restyles itemViews and loadResult uses
			// thumbnailView, which only exist once the layout has been built.
			selectItem(currentId);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rootFrame;
	}

	/**
	 * Wide popup: an outer 680x438dp frame holding a centered 655x412dp body and a close button at
	 * the right. The body has a 462dp left column (title above, thumbnail strip below) and a 193dp
	 * banner column with the status text and item rows.
	 */
	public View createWideLayout() {

		// Radii run in x,y pairs from the top-left corner clockwise, so these values round only
		// the left corners of the left column.
		float[] radii = new float[8];
		radii[0] = cornerRadius;
		radii[1] = cornerRadius;
		radii[2] = 0;
		radii[3] = 0;
		radii[4] = 0;
		radii[5] = 0;
		radii[6] = cornerRadius;
		radii[7] = cornerRadius;

		RoundRectShape panelShape = new RoundRectShape(radii, null, null);


		int densityIndependentOne = DisplayScale.toScaledPixels(context, 1, true);


		TwoPaintShapeDrawable panelBg = new TwoPaintShapeDrawable(panelShape,
				Color.WHITE, Color.BLACK, densityIndependentOne);


		FrameLayout outerFrame = new FrameLayout(context);
		FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(DisplayScale.toScaledPixels(context, 680, true), DisplayScale.toScaledPixels(context, 438, true), Gravity.CENTER);


		outerFrame.setLayoutParams(fParams);

		LinearLayout innerFrame = new LinearLayout(context);
		FrameLayout.LayoutParams iParams = new FrameLayout.LayoutParams(DisplayScale.toScaledPixels(context, 655, true), DisplayScale.toScaledPixels(context, 412, true), Gravity.CENTER);


		innerFrame.setLayoutParams(iParams);

		innerLayout = new LinearLayout(context);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayScale.toScaledPixels(context, 655, true), ViewGroup.LayoutParams.MATCH_PARENT);

		innerLayout.setLayoutParams(layoutParams);

		innerLayout.setOrientation(LinearLayout.HORIZONTAL);
		innerLayout.setGravity(Gravity.CENTER);

		LinearLayout leftColumn = new LinearLayout(context);
		LinearLayout.LayoutParams leftColumnParams = new LinearLayout.LayoutParams(DisplayScale.toScaledPixels(context, 462, true), ViewGroup.LayoutParams.MATCH_PARENT);

		leftColumn.setOrientation(LinearLayout.VERTICAL);

		leftColumn.setLayoutParams(leftColumnParams);
		leftColumn.setBackgroundDrawable(panelBg);


		titleLayout = new LinearLayout(context);
		// Zero height with weight 1 lets the title area take whatever height the strip leaves.
		LinearLayout.LayoutParams fillerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);

		titleLayout.setLayoutParams(fillerParams);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		titleLayout.setBackgroundColor(Color.TRANSPARENT);
		titleLayout.setPadding(padding, padding + smallGap, padding, 0);

		setupTitle();
		leftColumn.addView(titleLayout);

		itemScroll = new HorizontalScrollView(context);
		itemScroll.setHorizontalScrollBarEnabled(false);
		itemScroll.setFillViewport(true);

		itemScroll.setPadding(innerPadding, innerPadding / 4, innerPadding, innerPadding);

		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		itemScroll.setLayoutParams(scrollParams);
		int rowTopPadding = DisplayScale.toScaledPixels(context, 38, true);
		int bannerWidth = DisplayScale.toScaledPixels(context, 243 - 50, true);

		// Without a strip, both frames lose the strip's height, e.g. with thumbSize 140, gap 16
		// and innerPadding 20 they shrink by 140 + 16 + 5 = 161px.
		if (multiItem && idList.size() > 1) {
			buildItemStrip();
		} else {
			fParams.height = DisplayScale.toScaledPixels(context, 438, true) - thumbSize - gap - (innerPadding / 4);
			iParams.height = DisplayScale.toScaledPixels(context, 412, true) - thumbSize - gap - (innerPadding / 4);
		}

		leftColumn.addView(itemScroll);

		// Created before buildItemList, since both showProgress and the banner image load target
		// it.
		bannerFrame = new FrameLayout(context);
		LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(bannerWidth, ViewGroup.LayoutParams.MATCH_PARENT);

		bannerFrame.setLayoutParams(bannerParams);

		if (ImageUtils.isNetworkAvailable(activity)) {

			ImageLoader loader = CpeHelper.getInstance(context);

			String bannerUrl = config.getTextLabels().getBannerUrl();

			loader.load(bannerUrl, null, null, null, new BitmapListener(config.getTextLabels().getBannerUrl(), null, RequestBuilder.getInstance().build(StringDecoder.decode(19072)), null) {
				public void onBitmapLoaded(Bitmap result) {
					try {

						int width = result.getWidth();
						int height = result.getHeight();

						int newHeight = DisplayScale.toScaledPixels(context, 25, true);
						int newWidth;

						Bitmap bm = result;

						// upscale small banners to at least 25dp in height
						while (height < newHeight) {
							// The width is scaled in proportion, e.g. a 200x10 bitmap with a 50px
							// target becomes 200 * 50 / 10 = 1000 by 50.
							newWidth = width * newHeight / height;

							bm = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
							width = bm.getWidth();
							height = bm.getHeight();

						}

						// Rounds the top-right and bottom-right corners so the banner column
						// completes the left column's rounded outline.
						float[] borders = new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0};

						RoundRectShape bannerShape = new RoundRectShape(borders, null, null);

						BitmapBorderDrawable bannerBg = new BitmapBorderDrawable(bannerShape, Color.WHITE, Color.BLACK, 0, bm);

						bannerFrame.setBackgroundDrawable(bannerBg);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {

			ExecutorService executor = ThreadPool.executor;
			executor.execute(new Runnable() {
				public void run() {
					final Bitmap bitmap = ImageUtils.downloadBitmap(config.getTextLabels().getBannerUrl());
					final Handler handler = new Handler(context.getMainLooper());
					handler.post(new Runnable() {
						public void run() {
							try {

								int width = bitmap.getWidth();
								int height = bitmap.getHeight();

								int newHeight = DisplayScale.toScaledPixels(context, 25, true);
								int newWidth;

								Bitmap bm = bitmap;

								while (height < newHeight) {
									newWidth = width * newHeight / height;

									bm = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
									width = bm.getWidth();
									height = bm.getHeight();

								}


								float[] borders = new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0};


								RoundRectShape bannerShape = new RoundRectShape(borders, null, null);

								BitmapBorderDrawable bannerBg = new BitmapBorderDrawable(bannerShape, Color.WHITE, Color.BLACK, 0, bm);

								bannerFrame.setBackgroundDrawable(bannerBg);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
		}

		// Sits in the same frame as rowContainer. updateOnMainThread shows one and hides the
		// other, depending on the result.
		statusText = new TextView(context);
		FrameLayout.LayoutParams tParams = new FrameLayout.LayoutParams(bannerWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

		statusText.setLayoutParams(tParams);
		statusText.setTextColor(Color.WHITE);
		statusText.setGravity(Gravity.CENTER);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

		rowContainer = new LinearLayout(context);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(bannerWidth, ViewGroup.LayoutParams.MATCH_PARENT);

		rowContainer.setOrientation(LinearLayout.VERTICAL);

		rowContainer.setLayoutParams(rowParams);

		rowContainer.setPadding(0, rowTopPadding, 0, 0);

		// Needs rowContainer, statusText and bannerFrame to exist, so it runs after they are
		// created.
		buildItemList();

		bannerFrame.addView(statusText);
		bannerFrame.addView(rowContainer);

		innerLayout.addView(leftColumn);
		innerLayout.addView(bannerFrame);

		// The close button is placed at the right of the outer frame, which is 25dp wider than the
		// body, so it overlaps the body's corner.
		closeButton = new ImageView(context);
		int closeButtonWidth = DisplayScale.toScaledPixels(context, 40, true);
		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeButtonWidth, closeButtonWidth, Gravity.RIGHT);

		closeButton.setLayoutParams(closeParams);

		if (ImageUtils.isNetworkAvailable(activity)) {

			ImageLoader loader = CpeHelper.getInstance(context);

			String closeUrl = config.getTextLabels().getCloseUrl();

			FrameLayout progressView = progressFrame;

			loader.load(closeUrl, null, null, progressView, new BitmapListener(config.getTextLabels().getCloseUrl(), null, RequestBuilder.getInstance().build(StringDecoder.decode(19072)), progressView) {
				public void onBitmapLoaded(Bitmap result) {
					try {
						closeButton.setImageBitmap(result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {

			ExecutorService executor = ThreadPool.executor;
			executor.execute(new Runnable() {
				public void run() {
					final Bitmap bitmap = ImageUtils.downloadBitmap(config.getTextLabels().getCloseUrl());
					final Handler handler = new Handler(context.getMainLooper());
					handler.post(new Runnable() {
						public void run() {
							try {
								closeButton.setImageBitmap(bitmap);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
		}

		// The only action is to hand closing to the subclass.
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClose();
			}
		});

		innerFrame.addView(innerLayout);
		outerFrame.addView(innerFrame);
		outerFrame.addView(closeButton);

		return outerFrame;
	}

	/**
	 * Narrow popup: a 445x600dp outer frame holding a 415x572dp body. From top to bottom the body
	 * has a title with rounded top corners, a 178dp banner with status and item rows, and, when
	 * enabled, a 102dp thumbnail strip with rounded bottom corners.
	 */
	public View createNarrowLayout() {

		// Rounds only the two top corners; the pairs run clockwise from the top-left corner.
		float[] radii = new float[8];
		radii[0] = cornerRadius;
		radii[1] = cornerRadius;
		radii[2] = cornerRadius;
		radii[3] = cornerRadius;
		radii[4] = 0;
		radii[5] = 0;
		radii[6] = 0;
		radii[7] = 0;

		RoundRectShape titleShape = new RoundRectShape(radii, null, null);


		int pen = DisplayScale.toScaledPixels(context, 1, false);


		TwoPaintShapeDrawable titleBg = new TwoPaintShapeDrawable(titleShape,
				Color.WHITE, Color.BLACK, pen);

		FrameLayout outerFrame = new FrameLayout(context);
		FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(DisplayScale.toScaledPixels(context, 445, true), DisplayScale.toScaledPixels(context, 600, false), Gravity.CENTER);

		outerFrame.setLayoutParams(fParams);

		LinearLayout innerFrame = new LinearLayout(context);
		FrameLayout.LayoutParams iParams = new FrameLayout.LayoutParams(DisplayScale.toScaledPixels(context, 415, true), DisplayScale.toScaledPixels(context, 572, false), Gravity.CENTER);

		innerFrame.setLayoutParams(iParams);

		innerLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		innerLayout.setOrientation(LinearLayout.VERTICAL);
		innerLayout.setLayoutParams(layoutParams);

		titleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setOrientation(LinearLayout.VERTICAL);

		titleLayout.setBackgroundDrawable(titleBg);

		titleLayout.setPadding(padding, padding, padding, padding);

		setupTitle();
		innerLayout.addView(titleLayout);

		bannerFrame = new FrameLayout(context);
		LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayScale.toScaledPixels(context, 178, false));

		bannerFrame.setLayoutParams(bannerParams);

		statusText = new TextView(context);
		FrameLayout.LayoutParams tParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

		statusText.setLayoutParams(tParams);
		statusText.setTextColor(Color.WHITE);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		rowContainer = new LinearLayout(context);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		rowContainer.setOrientation(LinearLayout.HORIZONTAL);

		rowContainer.setLayoutParams(rowParams);

		// Read here so the no-strip branch can lengthen the banner for multi-item offers.
		List<PlaceItem> itemsListData = itemsById.get(currentId).getContent().getItems();
		buildItemList();

		bannerFrame.addView(statusText);
		bannerFrame.addView(rowContainer);

		innerLayout.addView(bannerFrame);

		LinearLayout stripPanel = new LinearLayout(context);
		LinearLayout.LayoutParams stripPanelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		stripPanel.setLayoutParams(stripPanelParams);
		stripPanel.setOrientation(LinearLayout.HORIZONTAL);
		stripPanel.setPadding(innerPadding, innerPadding / 2, innerPadding, innerPadding);

		itemScroll = new HorizontalScrollView(context);

		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		itemScroll.setHorizontalScrollBarEnabled(false);
		itemScroll.setLayoutParams(scrollParams);

		// With a strip, the banner image fills a plain rectangle, because the strip panel below
		// supplies the rounded bottom corners.
		if (multiItem && idList.size() > 1) {

			if (ImageUtils.isNetworkAvailable(activity)) {
				ImageLoader loader = CpeHelper.getInstance(context);

				String bannerUrl = config.getTextLabels().getBannerUrl();

				loader.load(bannerUrl, null, null, null, new BitmapListener(config.getTextLabels().getBannerUrl(), null, RequestBuilder.getInstance().build(StringDecoder.decode(19073)), null) {
					public void onBitmapLoaded(Bitmap result) {
						try {

							int width = result.getWidth();
							int height = result.getHeight();

							int newHeight = DisplayScale.toScaledPixels(context, 25, true);
							int newWidth;

							Bitmap bm = result;

							while (height < newHeight) {
								newWidth = width * newHeight / height;

								bm = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
								width = bm.getWidth();
								height = bm.getHeight();

							}

							BitmapBorderDrawable bannerBg = new BitmapBorderDrawable(new RectShape(), Color.WHITE, 0, 0, bm);

							bannerFrame.setBackgroundDrawable(bannerBg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {

				ExecutorService executor = ThreadPool.executor;
				executor.execute(new Runnable() {
					public void run() {
						final Bitmap bitmap = ImageUtils.downloadBitmap(config.getTextLabels().getBannerUrl());
						final Handler handler = new Handler(context.getMainLooper());
						handler.post(new Runnable() {
							public void run() {
								try {

									int width = bitmap.getWidth();
									int height = bitmap.getHeight();

									int newHeight = DisplayScale.toScaledPixels(context, 25, true);
									int newWidth;

									Bitmap bm = bitmap;

									while (height < newHeight) {
										newWidth = width * newHeight / height;

										bm = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
										width = bm.getWidth();
										height = bm.getHeight();

									}

									BitmapBorderDrawable bannerBg = new BitmapBorderDrawable(new RectShape(), Color.WHITE, 0, 0, bm);

									bannerFrame.setBackgroundDrawable(bannerBg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				});
			}

			// Rounds the bottom-right and bottom-left corners of the strip panel, closing the
			// popup's outline.
			float[] borders = new float[8];
			borders[0] = 0;
			borders[1] = 0;
			borders[2] = 0;
			borders[3] = 0;
			borders[4] = cornerRadius;
			borders[5] = cornerRadius;
			borders[6] = cornerRadius;
			borders[7] = cornerRadius;


			RoundRectShape stripShape = new RoundRectShape(borders, null, null);
			int stripPen = DisplayScale.toScaledPixels(context, 1, false);
			TwoPaintShapeDrawable stripBg = new TwoPaintShapeDrawable(stripShape, Color.WHITE, Color.BLACK, stripPen);


			stripPanel.setBackgroundDrawable(stripBg);

			stripPanelParams.height = DisplayScale.toScaledPixels(context, 102, false);
			buildItemStrip();

			stripPanel.addView(itemScroll);

			innerLayout.addView(stripPanel);
		} else {
			// Adds cornerRadius to the banner height, matching the bottom margin buildItemList
			// gives the list in the same case, so the rounded bottom corners do not cut into the
			// list.
			if (itemsListData != null && itemsListData.size() > 1) {
				bannerParams.height += cornerRadius;
			}

			if (ImageUtils.isNetworkAvailable(activity)) {
				ImageLoader loader = CpeHelper.getInstance(context);

				String bannerUrl = config.getTextLabels().getBannerUrl();

				loader.load(bannerUrl, null, null, null, new BitmapListener(config.getTextLabels().getBannerUrl(), null, RequestBuilder.getInstance().build(StringDecoder.decode(19073)), null) {
					public void onBitmapLoaded(Bitmap result) {
						try {

							int width = result.getWidth();
							int height = result.getHeight();

							int newHeight = DisplayScale.toScaledPixels(context, 25, true);
							int newWidth;
							Bitmap bm = result;
							while (height < newHeight) {
								newWidth = width * newHeight / height;

								bm = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
								width = bm.getWidth();
								height = bm.getHeight();

							}

							float[] borders = new float[8];
							borders[0] = 0;
							borders[1] = 0;
							borders[2] = 0;
							borders[3] = 0;
							borders[4] = cornerRadius;
							borders[5] = cornerRadius;
							borders[6] = cornerRadius;
							borders[7] = cornerRadius;

							RoundRectShape bannerShape = new RoundRectShape(borders, null, null);

							BitmapBorderDrawable bannerBg = new BitmapBorderDrawable(bannerShape, Color.WHITE, 0, 0, bm);

							bannerFrame.setBackgroundDrawable(bannerBg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {

				ExecutorService executor = ThreadPool.executor;
				executor.execute(new Runnable() {
					public void run() {
						final Bitmap bitmap = ImageUtils.downloadBitmap(config.getTextLabels().getBannerUrl());
						final Handler handler = new Handler(context.getMainLooper());
						handler.post(new Runnable() {
							public void run() {
								try {

									int width = bitmap.getWidth();
									int height = bitmap.getHeight();

									int newHeight = DisplayScale.toScaledPixels(context, 25, true);
									int newWidth;
									Bitmap bm = bitmap;
									while (height < newHeight) {
										newWidth = width * newHeight / height;

										bm = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
										width = bm.getWidth();
										height = bm.getHeight();

									}

									float[] borders = new float[8];
									borders[0] = 0;
									borders[1] = 0;
									borders[2] = 0;
									borders[3] = 0;
									borders[4] = cornerRadius;
									borders[5] = cornerRadius;
									borders[6] = cornerRadius;
									borders[7] = cornerRadius;

									RoundRectShape bannerShape = new RoundRectShape(borders, null, null);

									BitmapBorderDrawable bannerBg = new BitmapBorderDrawable(bannerShape, Color.WHITE, 0, 0, bm);

									bannerFrame.setBackgroundDrawable(bannerBg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				});
			}
			// Both heights are recomputed from the unshrunk size minus thumbSize + gap +
			// innerPadding / 2, the space the missing strip would have taken.
			fParams.height = DisplayScale.toScaledPixels(context, 600, true);
			fParams.height -= thumbSize + gap + (innerPadding / 2);
			iParams.height = DisplayScale.toScaledPixels(context, 572, true);
			iParams.height -= thumbSize + gap + (innerPadding / 2);
		}

		closeButton = new ImageView(context);
		int closeButtonWidth = DisplayScale.toScaledPixels(context, 40, true);
		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeButtonWidth, closeButtonWidth, Gravity.RIGHT);

		closeButton.setLayoutParams(closeParams);

		if (ImageUtils.isNetworkAvailable(activity)) {
			ImageLoader loader = CpeHelper.getInstance(context);

			String closeUrl = config.getTextLabels().getCloseUrl();

			FrameLayout progressView = progressFrame;

			loader.load(closeUrl, null, null, progressView, new BitmapListener(config.getTextLabels().getImageUrl(), null, RequestBuilder.getInstance().build(StringDecoder.decode(19073)), progressView) {
				public void onBitmapLoaded(Bitmap result) {
					try {
						closeButton.setImageBitmap(result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {

			ExecutorService executor = ThreadPool.executor;
			executor.execute(new Runnable() {
				public void run() {
					final Bitmap bitmap = ImageUtils.downloadBitmap(config.getTextLabels().getCloseUrl());
					final Handler handler = new Handler(context.getMainLooper());
					handler.post(new Runnable() {
						public void run() {
							try {
								closeButton.setImageBitmap(bitmap);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
		}

		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClose();
			}

		});

		innerFrame.addView(innerLayout);
		outerFrame.addView(innerFrame);
		outerFrame.addView(closeButton);

		return outerFrame;
	}

	/**
	 * Rebuilds the banner column for currentId. It empties rowContainer, makes a new listLayout
	 * sized for the mode, and then adds either only the promo image (no items) or the list, a
	 * divider and the promo image. The new listLayout is returned.
	 */
	public View buildItemList() {

		List<PlaceItem> items = itemsById.get(currentId).getContent().getItems();

		rowContainer.removeAllViews();

		listLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = null;

		// Compact lists are 264dp wide and as tall as their parent.
		if (compact) {
			layoutParams = new LinearLayout.LayoutParams(DisplayScale.toScaledPixels(context, 264, true), ViewGroup.LayoutParams.MATCH_PARENT);

			if (!multiItem || idList.size() < 2) {

				if (items != null && items.size() > 1) {
					// Applies only without a strip and with more than one item, matching the extra
					// banner height in createNarrowLayout.
					layoutParams.bottomMargin = cornerRadius;
				}
			}
		} else {


			// Wide lists are 274dp tall with a strip, or that minus thumbSize + gap + innerPadding
			// without one.
			if (multiItem && idList.size() > 1) {
				layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayScale.toScaledPixels(context, 274, true));
			} else {

				layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayScale.toScaledPixels(context, 274, true) - thumbSize - gap - innerPadding);
			}
		}

		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setLayoutParams(layoutParams);

		// With no items, the rows are shown and the status hidden. Wide mode still adds the empty
		// listLayout and an invisible divider, so the promo image stays in the same place.
		if (items == null || items.size() < 1) {

			rowContainer.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.GONE);

			if (!compact) {

				rowContainer.addView(listLayout);

				// The wide rowContainer is vertical, so it needs a horizontal line (VERTICAL
				// orientation); the compact one is horizontal and needs the opposite.
				int dividerOrientation = !compact ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;

				View spacer = createDivider(dividerOrientation);
				spacer.setVisibility(View.INVISIBLE);
				rowContainer.addView(spacer);
			}
			addSingleItem(items == null ? 0 : items.size());

		} else {

			rowContainer.addView(listLayout);

			int dividerOrientation = !compact ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;

			rowContainer.addView(createDivider(dividerOrientation));
			addItems(items.size());
		}


		return listLayout;
	}

	/**
	 * Decides the promo image's tap behavior and fetches the status when needed. An offer with
	 * items and no known result shows the unavailable toast until the answer arrives: first from
	 * resultCache, otherwise from a new request. Offers without items, or with a known result, get
	 * actionClickListener.
	 */
	public void loadResult() {

		try {
			SessionTracker tracker = SessionTracker.getInstance(context);

			// thumbnailView must already exist; a null one throws here and the catch at the end
			// swallows it.
			if (itemsById.get(currentId).getContent().getItems() != null && itemsById.get(currentId).getContent().getItems().size() > 0 && currentResult == null) {

				thumbnailView.setOnClickListener(unavailableClickListener);

				// indexOfKey is negative for a missing key. A cached null still counts as present,
				// so that offer is not requested again.
				if (resultCache != null && resultCache.indexOfKey(currentId) > -1) {
					currentResult = resultCache.get(currentId);
					updateOnMainThread();
				} else {
					// A request already in flight blocks a new one. onResult later re-runs this
					// method if the selection moved on in the meantime.
					if (!loadRequested) {
						requestedId = currentId;
						CampaignRequester requester = CampaignRequester.getInstance(context);

						AdIdProvider adProvider = AdIdProvider.getInstance(context);

						String refCurrent = null;
						try {
							if (context != null) {
								// Reads an optional value from a decoded preference file and key;
								// it stays null if the read fails or nothing is stored.
								refCurrent = context
										.getSharedPreferences(StringDecoder.decode(19074), 0)
										.getString(StringDecoder.decode(19075), null);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Passes this object as the callback, so the answer arrives in onResult.
						requester.requestCampaign(tracker, context,
								tracker.getUserId(), currentId, adProvider
										.getEncryptedAdId(context),
								refCurrent, this);

						showProgress(context, bannerFrame);

						// Set only after the request and the spinner, so an exception above leaves
						// the flag clear and a later call can try again.
						loadRequested = true;
					}
				}
			} else {

				thumbnailView.setOnClickListener(actionClickListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a status request for currentId without checking resultCache or currentResult. It only
	 * needs the offer to have items and no request in flight, and it reads a different decoded
	 * preference entry than loadResult.
	 */
	public void loadCached() {

		try {

			List<PlaceItem> carouselItems = itemsById.get(currentId).getContent().getItems();

			if (carouselItems != null && carouselItems.size() > 0 && !loadRequested) {
				requestedId = currentId;
				SessionTracker tracker = SessionTracker.getInstance(context);

				CampaignRequester requester = CampaignRequester.getInstance(context);

				AdIdProvider adProvider = AdIdProvider.getInstance(context);

				String refCurrent = null;
				try {
					if (context != null) {
						refCurrent = context.getSharedPreferences(StringDecoder.decode(19076), 0).getString(StringDecoder.decode(19077), null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				requester.requestCampaign(tracker, context,
						tracker.getUserId(), currentId, adProvider
								.getEncryptedAdId(context),
						refCurrent, this);

				showProgress(context, bannerFrame);

				loadRequested = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Receives the status answer, which arrives through the callback and may arrive on another
	 * thread. Screen updates go through handler posts.
	 */
	@Override
	public void onResult(ApiResult result) {


		try {
			// Cleared first so that the loadResult posted below, or any later selection, can send
			// a new request.
			loadRequested = false;

			if (resultCache == null) {
				resultCache = new SparseArray<ApiResult>();
			}
			// The result is stored under the id that was requested. If the selection changed during
			// the request, it is only cached, and the new selection is loaded on the main thread.
			resultCache.append(requestedId, result);
			if (requestedId != currentId) {
				handler.post(new Runnable() {
					public void run() {
						loadResult();
					}
				});
				return;
			}
			currentResult = result;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		String LOG_TAG = StringDecoder.decode(19069);
		try {
			// For the current offer, a null result only logs and installs the failure toast. The
			// null has already been cached, so reselecting the offer later shows the status text
			// with no new request.
			if (result == null) {
				IgaLogger.log(context, LOG_TAG, StringDecoder.decode(19070), Log.DEBUG);
				thumbnailView.setOnClickListener(failClickListener);
				return;
			}

			// Logs the number of returned scores, or 0 if there is no list.
			IgaLogger.log(context, LOG_TAG, StringDecoder.decode(19071) + (result.getItems() != null ? result.getItems().size() : 0), Log.DEBUG);

			updateOnMainThread();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies currentResult to the screen on the handler's thread. It removes any spinner, then
	 * shows status text for a missing or failed result, or marks finished items, rebuilds the list
	 * and reattaches the tap handler. Any exception closes the popup.
	 */
	public void updateOnMainThread() {


		handler.post(new Runnable() {

			public void run() {
				try {

					if (progressFrame != null && bannerFrame != null) {
						ViewParent parent = progressFrame.getParent();
						((ViewGroup) parent).removeViewInLayout(progressFrame);
						progressFrame = null;
						((View) parent).invalidate();
					}

					// A null result and an unsuccessful one both hide the rows and show text
					// instead.
					if (currentResult == null || !currentResult.isSuccess()) {

						rowContainer.setVisibility(View.GONE);
						statusText.setVisibility(View.VISIBLE);

						if (currentResult != null) {
							CharSequence action = config.getLabelSet().getOtherText();
							// Code 5302 picks the participated text, 5303 the failed text, and any
							// other code keeps the other text.
							switch (currentResult.getCode()) {
								case 5302:
									action = config.getLabelSet().getParticipatedText();
									break;
								case 5303:
									action = config.getLabelSet().getFailedText();
									break;
							}

							if (statusText != null) {
								statusText.setText(action);
							}
							// A failure with a code is recorded for this offer in PreferenceStore;
							// a null result is not.
							PreferenceStore.getInstance().storeCount(context, currentId);
						} else {

							if (statusText != null) {
								statusText.setText(config.getLabelSet().getOtherText());
							}
						}
					} else {


						rowContainer.setVisibility(View.VISIBLE);
						statusText.setVisibility(View.GONE);


						if (currentResult != null) {
							if (currentResult.getItems() != null) {

								// An item counts as done when some returned score equals its
								// index. For each item the response list is scanned: every
								// non-matching score sets the item unselected, and a match sets it
								// selected and stops the scan.
								List<PlaceItem> itemsList = itemsById.get(currentId).getContent().getItems();
								final Iterator<PlaceItem> iterator = itemsList.iterator();
								int selectedCount = 0;

								while (iterator.hasNext()) {
									PlaceItem item = iterator.next();

									final Iterator<Score> responseIterator = currentResult.getItems()
											.iterator();

									while (responseIterator.hasNext()) {
										final Score responseItem = responseIterator.next();

										// Example: item indices 1, 2, 3 against scores [2] leave 1
										// and 3 unselected and select 2, so selectedCount is 1 of
										// 3 and the rows stay visible. An empty score list leaves
										// every item's previous mark unchanged.
										if (responseItem.getScore() == item.getIndex()) {
											item.setSelected(true);
											selectedCount++;
											break;
										}
										item.setSelected(false);
									}
								}

								// Only when every item matched does the popup switch to the
								// complete text and record the offer in PreferenceStore.
								if (itemsList.size() > 0 && selectedCount == itemsList.size()) {
									rowContainer.setVisibility(View.GONE);
									statusText.setVisibility(View.VISIBLE);

									if (statusText != null) {
										statusText.setText(config.getLabelSet().getCompleteText());
									}


									PreferenceStore.getInstance().storeCount(context, currentId);
								}
							}
						}

						// Rebuilding replaces thumbnailView, so loadResult runs right after it;
						// with currentResult set, it gives the new image actionClickListener.
						buildItemList();
						loadResult();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					// Any failure while updating closes the popup through the subclass.
					onClose();
				}
			}
		});
	}

	/**
	 * Despite its name, this looks nothing up: it builds and returns a new divider from the given
	 * instance.
	 */
	public static View findItemView(AbstractOfferView obj, int orientation) {
		return obj.createDivider(orientation);
	}

	/**
	 * Decides URL loading for the WebView created by actionClickListener; every URL is logged
	 * first.
	 */
	private class LinkWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			IgaLogger.log(context, StringDecoder.decode(5008), String.format(StringDecoder.decode(5007), url), 2, false);

			// A URL without the decoded prefix is passed to an Intent with a decoded action, and
			// false lets the WebView load it as well. A URL with the prefix returns true, so the
			// WebView does not load it.
			if (!url.startsWith(StringDecoder.decode(5009))) {
				Intent intent = new Intent(StringDecoder.decode(5010), Uri.parse(url));
				context.startActivity(intent);

				return false;
			}
			return true;
		}
	}

	public int sidePadding;
	/**
	 * Pixel radius for the shared corner shape, every panel and banner shape, and the extra banner
	 * height and list margin in compact no-strip layouts.
	 */
	public int cornerRadius;
	/**
	 * Passed as the last size argument of both thumbnail border drawables.
	 */
	public int strokePadding;
	/**
	 * Rounded on all four corners; selectedBackground and normalBackground both use it.
	 */
	public Shape cornerShape;
	public int strokeWidth;
}

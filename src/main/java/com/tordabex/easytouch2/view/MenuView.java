/*
 * Builds a floating menu panel from the float_menu_view layout, with three areas that switchView
 * swaps between: a circular main layout, a circular setting layout inside a centered parent with a
 * back button, and a favorites grid. Items come from MainSettings maps keyed from 1 and are turned
 * into item views. Each item view forwards its 0-based position and ItemInfo to the single
 * listener set by setOnKeyClickListener. The "1st" refresh methods create the child views, while
 * refreshMainList and refreshSettingList only rewrite children that already exist, so they must
 * run afterwards. Show and hide animations expand from, or collapse toward, the view that opened a
 * panel.
 */
package com.tordabex.easytouch2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.bean.ItemInfo;
import com.tordabex.easytouch2.utils.AnimatorUtils;
import com.tordabex.easytouch2.utils.MainSettings;
import com.tordabex.easytouch2.utils.Utils;
import com.tordabex.easytouch2.utils.circlelayout.CenterButton;
import com.tordabex.easytouch2.utils.circlelayout.CircleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MenuView extends RelativeLayout {

  private static final String TAG = MenuView.class.getSimpleName();

  /**
   * Values accepted by switchView; any other value leaves every area's visibility unchanged.
   */
  public static final int MAIN_VIEW = 1;
  public static final int SETTING_VIEW = 2;
  public static final int FAVOR_VIEW = 3;
  private CircleLayout mMainLayout;
  private CircleLayout mSettingLayout;
  private Context mContext;
  private Button mSettingPanelBack;
  private CenterButton mLayoutSettingParent;
  private OnKeyClickListener mOnKeyClickListener;
  private GridView mFavorGridView;
  private KeyGridAdapter mFavorAdapter;
  private MainSettings mSettings;
  private View mKeysLayout;
  /**
   * Anchor view passed to showSettingFloatMenu, kept so the back button can collapse the setting
   * items toward the same point.
   */
  private View itemDevice;
  /**
   * Anchor view passed to showFavorFloatMenu, read by hideFavorFloatMenu, so that show must run
   * first.
   */
  private View itemFavor;

  public MenuView(Context context) {
    super(context);
    mContext = context;
    mSettings = MainSettings.getInstance(mContext);
    init();
  }

  public MenuView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    mSettings = MainSettings.getInstance(mContext);
    init();
  }

  /**
   * inflate attaches float_menu_view directly to this layout. The lookups must come before
   * changeBackground, which reads mKeysLayout.
   */
  private void init() {
    inflate(mContext, R.layout.float_menu_view, this);
    mKeysLayout = findViewById(R.id.top_view_keys_layout);

    mFavorGridView = (GridView) findViewById(R.id.key_favor);

    mMainLayout = (CircleLayout) findViewById(R.id.layout_main);
    mSettingLayout = (CircleLayout) findViewById(R.id.layout_setting);

    mSettingPanelBack = (Button) findViewById(R.id.btn_setting_panel_back);

    mLayoutSettingParent = (CenterButton) findViewById(R.id.layout_setting_parent);
    changeBackground();

    // The adapter starts empty and keeps this list object; the refresh methods clear and refill it
    // in place instead of replacing it.
    List<ItemInfo> favorList = new ArrayList<ItemInfo>();
    mFavorAdapter = new KeyGridAdapter(mContext.getApplicationContext(), favorList);
    mFavorGridView.setAdapter(mFavorAdapter);

    mSettingPanelBack.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // Collapses the setting items toward the view that opened them, then replays the main
        // items' show animation.
        hideFloatMenu(itemDevice, mSettingLayout);
        showMainFloatMenu(mMainLayout);
      }
    });
  }

  public void hideItemBackPanel() {
    mSettingPanelBack.setVisibility(View.GONE);
  }

  /**
   * Keeps the RGB of the configured panel color and replaces its alpha with (int)(0.88 * 255) =
   * 224, or 0xE0. For example, 0xFF3366CC becomes 0xE03366CC. This requires the keys layout
   * background to be a LayerDrawable whose shape_background_gridview layer is a GradientDrawable,
   * or the casts throw.
   */
  public void changeBackground() {
    GradientDrawable gd = (GradientDrawable) ((LayerDrawable) mKeysLayout.getBackground()).findDrawableByLayerId(R.id.shape_background_gridview);
    float transparency = 0.88F;
    int alpha = (int) (transparency * 0xFF);
    int colorMain = alpha << 24 | (mSettings.getColorPanel() & 0x00FFFFFF);
    gd.setColor(colorMain);
  }

  public void switchView(int viewID) {
    switch (viewID) {
      case MAIN_VIEW:
        mMainLayout.setVisibility(View.VISIBLE);
        mLayoutSettingParent.setVisibility(View.GONE);
        mFavorGridView.setVisibility(View.GONE);
        break;
      case SETTING_VIEW:
        mMainLayout.setVisibility(View.GONE);
        mLayoutSettingParent.setVisibility(View.VISIBLE);
        mFavorGridView.setVisibility(View.GONE);
        break;
      case FAVOR_VIEW:
        mMainLayout.setVisibility(View.GONE);
        mLayoutSettingParent.setVisibility(View.GONE);
        mFavorGridView.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }

  /**
   * The loop count comes from settings, not from listInfo, so listInfo needs at least
   * getMainPanelItemSize entries or get(i) throws. Positions here are 0-based, like the i - 1 used
   * by the refresh methods.
   */
  public void setKeyMainList(List<ItemInfo> listInfo) {
    mMainLayout.removeAllViews();
    for (int i = 0; i < mSettings.getMainPanelItemSize(); i++) {
      View v = inflate(mContext, R.layout.item_float_menu_setting, null);
      ImageView img = (ImageView) v.findViewById(R.id.key_item_icon_img);
      TextView title = (TextView) v.findViewById(R.id.key_item_title_text);
      img.setImageDrawable(listInfo.get(i).getIcon());
      title.setText(listInfo.get(i).getTitle());
      mMainLayout.addView(v);
      v.setOnClickListener(new OnKeyItemClickListener(i, listInfo.get(i)));
      v.setOnLongClickListener(new OnKeyItemLongClickListener(i, listInfo.get(i)));
    }
  }

  /**
   * Same as setKeyMainList, but for the setting layout and getSettingPanelItemSize.
   */
  public void setKeySettingsList(List<ItemInfo> listInfo) {
    mSettingLayout.removeAllViews();
    for (int i = 0; i < mSettings.getSettingPanelItemSize(); i++) {
      View v = inflate(mContext, R.layout.item_float_menu_setting, null);
      ImageView img = (ImageView) v.findViewById(R.id.key_item_icon_img);
      TextView title = (TextView) v.findViewById(R.id.key_item_title_text);
      img.setImageDrawable(listInfo.get(i).getIcon());
      title.setText(listInfo.get(i).getTitle());
      mSettingLayout.addView(v);
      v.setOnClickListener(new OnKeyItemClickListener(i, listInfo.get(i)));
      v.setOnLongClickListener(new OnKeyItemLongClickListener(i, listInfo.get(i)));
    }
  }

  public void setOnKeyClickListener(OnKeyClickListener listener) {
    mOnKeyClickListener = listener;
  }

  /**
   * Empties the grid at once, then reads the favorites map on a background thread and adds each
   * item on the UI thread as it is published.
   */
  public void refreshFavorList1st() {
    // The grid's list is changed only here and in onProgressUpdate, on the UI thread.
    mFavorAdapter.getList().clear();
    mFavorAdapter.notifyDataSetChanged();
    new AsyncTask<String, ItemInfo, String>() {
      @Override
      protected String doInBackground(String... params) {
        Map<Integer, ItemInfo> map = mSettings.setUpFavorItemMap();
        // Keys are read from 1 up to map.size(), so they are expected to run 1, 2, 3 and so on. A
        // map with keys {1, 3} has size 2, and key 3 is never read.
        for (int i = 1; i <= map.size(); i++) {
          ItemInfo info = map.get(i);
          if (info != null) {
            // Each item is added in onProgressUpdate on the UI thread, so the grid fills one
            // item at a time instead of only at the end.
            publishProgress(info);
          }
        }
        return null;
      }

      @Override
      protected void onProgressUpdate(ItemInfo... values) {
        super.onProgressUpdate(values);
        mFavorAdapter.getList().add(values[0]);
        mFavorAdapter.notifyDataSetChanged();
      }

      @Override
      protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Items were already added in onProgressUpdate; this is a final redraw once loading ends.
        mFavorAdapter.notifyDataSetChanged();
      }
    }.execute();
  }

  /**
   * Builds the setting map off the UI thread, then creates and adds one view per setting slot in
   * onPostExecute on the UI thread. Unlike setKeySettingsList, it uses the item_float_menu layout
   * and does not remove existing children first.
   */
  public void refreshSettingList1st() {
    new AsyncTask<String, Void, Map<Integer, ItemInfo>>() {
      @Override
      protected Map<Integer, ItemInfo> doInBackground(String... params) {
        return mSettings.setUpSettingItemMap();
      }

      @Override
      protected void onPostExecute(Map<Integer, ItemInfo> map) {
        super.onPostExecute(map);
        for (int i = 1; i <= mSettings.getSettingPanelItemSize(); i++) {
          ItemInfo info = map.get(i);

          View v = View.inflate(mContext, R.layout.item_float_menu, null);
          ImageView img = (ImageView) v.findViewById(R.id.key_item_icon_img);
          TextView title = (TextView) v.findViewById(R.id.key_item_title_text);

          // An empty slot still gets a blank tile, so later tiles keep their index. Taps on it do
          // nothing because both item listeners ignore a null ItemInfo.
          if (info == null) {
            title.setText("");
            img.setImageBitmap(null);
          } else {
            // An empty title hides the text view, so only the icon shows.
            if (Utils.isStringNull(info.getTitle())) {
              title.setVisibility(View.GONE);
            } else {
              title.setText(info.getTitle());
            }
            img.setImageDrawable(info.getIcon());
          }
          mSettingLayout.addView(v);
          // Map keys are 1-based and listener positions are 0-based: key 1 becomes position 0.
          v.setOnClickListener(new OnKeyItemClickListener(i - 1, info));
          v.setOnLongClickListener(new OnKeyItemLongClickListener(i - 1, info));
        }
      }
    }.execute();
  }

  /**
   * Same construction as refreshSettingList1st, but the main map is loaded on the calling thread.
   */
  public void refreshMainList1st() {
    Map<Integer, ItemInfo> mapMain = mSettings.setupMainItemMap();
    for (int i = 1; i <= mSettings.getMainPanelItemSize(); i++) {
      ItemInfo info = mapMain.get(i);
      View v = inflate(mContext, R.layout.item_float_menu, null);
      ImageView img = (ImageView) v.findViewById(R.id.key_item_icon_img);
      TextView title = (TextView) v.findViewById(R.id.key_item_title_text);
      if (info == null) {
        title.setText("");
        img.setImageBitmap(null);
      } else {
        if (Utils.isStringNull(info.getTitle())) {
          title.setVisibility(View.GONE);
        } else {
          title.setText(info.getTitle());
        }
        img.setImageDrawable(info.getIcon());
      }
      mMainLayout.addView(v);
      v.setOnClickListener(new OnKeyItemClickListener(i - 1, info));
      v.setOnLongClickListener(new OnKeyItemLongClickListener(i - 1, info));
    }
  }

  /**
   * Synchronous form of refreshFavorList1st that refills the adapter's own list, skipping keys
   * with no item.
   */
  public void refreshFavorList() {
    List<ItemInfo> list = mFavorAdapter.getList();
    list.clear();
    Map<Integer, ItemInfo> map = mSettings.setUpFavorItemMap();
    for (int i = 1; i <= map.size(); i++) {
      ItemInfo info = map.get(i);
      if (info != null) {
        list.add(info);
      }
    }
    mFavorAdapter.notifyDataSetChanged();
  }

  /**
   * Updates existing setting tiles in place, with key i going to child i - 1. Each child is cast
   * to LinearLayout, with the icon at index 0 and the title at index 1, so the tiles must already
   * have been built with that structure.
   */
  public void refreshSettingList() {
    Map<Integer, ItemInfo> map = mSettings.setUpSettingItemMap();
    for (int i = 1; i <= mSettings.getSettingPanelItemSize(); i++) {
      ItemInfo info = map.get(i);
      LinearLayout v = (LinearLayout) mSettingLayout.getChildAt(i - 1);
      ImageView img = (ImageView) v.getChildAt(0);
      TextView title = (TextView) v.getChildAt(1);
      img.setImageDrawable(info.getIcon());
      title.setText(info.getTitle());
    }
  }

  /**
   * Main-panel counterpart of refreshSettingList, with the same child-index and structure
   * requirements.
   */
  public void refreshMainList() {
    Map<Integer, ItemInfo> map = mSettings.setupMainItemMap();
    for (int i = 1; i <= mSettings.getMainPanelItemSize(); i++) {
      ItemInfo info = map.get(i);
      LinearLayout v = (LinearLayout) mMainLayout.getChildAt(i - 1);
      ImageView img = (ImageView) v.getChildAt(0);
      TextView title = (TextView) v.getChildAt(1);
      img.setImageDrawable(info.getIcon());
      title.setText(info.getTitle());
    }
  }

  /**
   * Waits for the setting layout's next global layout so its children have positions before they
   * animate. The listener removes itself after the first call, so each call animates once.
   */
  protected void showSettingFloatMenu(final View v) {
    mSettingLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

      @Override
      public void onGlobalLayout() {
        itemDevice = v;
        showFloatMenu(v, mSettingLayout);
        mSettingLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }

    });

  }

  /**
   * Same deferred, one-shot animation for the favorites grid, remembering the anchor in itemFavor.
   */
  protected void showFavorFloatMenu(final View v) {
    mFavorGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

      @Override
      public void onGlobalLayout() {
        itemFavor = v;
        showFloatMenu(v, mFavorGridView);
        mFavorGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }

    });

  }

  /**
   * Collapses the favorite items toward the stored anchor, then replays the main items' show
   * animation.
   */
  protected void hideFavorFloatMenu() {
    hideFloatMenu(itemFavor, mFavorGridView);
    showMainFloatMenu(mMainLayout);
  }

  /**
   * Children are added in reverse order, but playTogether starts them all at once, each over 500
   * ms.
   */
  private void showMainFloatMenu(ViewGroup mainLayout) {
    List<Animator> animList = new ArrayList<Animator>();
    for (int i = mainLayout.getChildCount() - 1; i >= 0; i--) {
      animList.add(AnimatorUtils.createShowMainMenuItemAnimator(mainLayout.getChildAt(i)));
    }
    AnimatorSet animSet = new AnimatorSet();
    animSet.setDuration(500);
    animSet.playTogether(animList);
    animSet.start();
  }

  /**
   * Expands each child from mainPoint over 200 ms. The back button is hidden while the items move
   * and shown when the set ends.
   */
  private void showFloatMenu(View mainPoint, ViewGroup layout) {
    List<Animator> animList = new ArrayList<Animator>();
    for (int i = 0; i < layout.getChildCount(); i++) {
      animList.add(AnimatorUtils.createShowMenuItemAnimator(mainPoint, layout.getChildAt(i)));
    }
    AnimatorSet animSet = new AnimatorSet();
    animSet.setDuration(200);

    animSet.addListener(new AnimatorListenerAdapter() {

      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        mSettingPanelBack.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        mSettingPanelBack.setVisibility(View.VISIBLE);
      }

    });

    animSet.playTogether(animList);
    animSet.start();
  }

  /**
   * At the start the main layout is made visible and the back button hidden. At the end both the
   * setting parent and the favorites grid are set to GONE, whichever one was animated.
   */
  private void hideFloatMenu(View mainPoint, ViewGroup layout) {
    List<Animator> animList = new ArrayList<Animator>();
    for (int i = layout.getChildCount() - 1; i >= 0; i--) {
      animList.add(AnimatorUtils.createHideMenuItemAnimator(mainPoint, layout.getChildAt(i)));
    }
    AnimatorSet animSet = new AnimatorSet();
    animSet.setDuration(200);
    animSet.playTogether(animList);
    animSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        mLayoutSettingParent.setVisibility(View.GONE);
        mFavorGridView.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        mSettingPanelBack.setVisibility(View.GONE);
        mMainLayout.setVisibility(View.VISIBLE);
      }

    });
    animSet.start();
  }

  /**
   * Redraws only the favorites grid; the circular layouts are not adapter-backed.
   */
  public void notifyDataSetChanged() {
    if (mFavorAdapter != null) {
      mFavorAdapter.notifyDataSetChanged();
    }
  }

  /**
   * onClick receives the tapped view and a 0-based position; onLongClick receives no view.
   */
  public interface OnKeyClickListener {
    public void onClick(View v, int position, ItemInfo info);

    public void onLongClick(int position, ItemInfo info);
  }

  /**
   * Captures the position and item when the view is built. A tap is forwarded only if an outer
   * listener is set and the item is non-null.
   */
  private class OnKeyItemClickListener implements OnClickListener {

    private ItemInfo mInfo;
    private int mPosition;

    public OnKeyItemClickListener(int position, ItemInfo info) {
      mInfo = info;
      mPosition = position;
    }

    @Override
    public void onClick(View v) {
      if (mOnKeyClickListener != null && mInfo != null) {
        mOnKeyClickListener.onClick(v, mPosition, mInfo);
      }
    }

  }

  private class OnKeyItemLongClickListener implements OnLongClickListener {

    private ItemInfo mInfo;
    private int mPosition;

    public OnKeyItemLongClickListener(int position, ItemInfo info) {
      mInfo = info;
      mPosition = position;
    }

    @Override
    public boolean onLongClick(View v) {
      if (MenuView.this.mOnKeyClickListener != null && mInfo != null) {
        mOnKeyClickListener.onLongClick(mPosition, mInfo);
      }
      // Returns true even when nothing was forwarded, so a long press is always consumed and no
      // click follows it.
      return true;
    }

  }

  /**
   * Adapter over the mutable list exposed by getList. Callers change that list and then call
   * notifyDataSetChanged.
   */
  private class KeyGridAdapter extends BaseAdapter {

    private List<ItemInfo> mList;
    private LayoutInflater inflater;

    public KeyGridAdapter(Context context, List<ItemInfo> list) {
      mList = list;
      inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
      return mList.size();
    }

    public List<ItemInfo> getList() {
      return mList;
    }

    @Override
    public ItemInfo getItem(int position) {
      return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      ViewHolder holder;
      // A new row inflates the favorite item layout and caches its subviews in a ViewHolder tag. A
      // recycled row reuses that holder.
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.item_float_menu_favorite, null, false);
        holder = new ViewHolder();
        holder.title = (TextView) convertView.findViewById(R.id.key_item_title_text);
        holder.icon = (ImageView) convertView.findViewById(R.id.key_item_icon_img);
        holder.layout = convertView.findViewById(R.id.key_grid_item_view);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      ItemInfo info = getItem(position);

      // Visibility is reset on every bind because a recycled row may carry a title hidden by an
      // earlier item.
      holder.title.setVisibility(VISIBLE);
      if (info == null) {
        holder.title.setText("");
        holder.icon.setImageBitmap(null);
      } else {
        // Listeners go on the inner key_grid_item_view and are replaced on each bind, so they
        // match this row's current position and item.
        holder.layout.setOnClickListener(new OnKeyItemClickListener(position, info));
        holder.layout.setOnLongClickListener(new OnKeyItemLongClickListener(position, info));
        if (Utils.isStringNull(info.getTitle())) {
          holder.title.setVisibility(View.GONE);
        } else {
          holder.title.setText(info.getTitle());
        }
        holder.icon.setImageDrawable(info.getIcon());
      }

      return convertView;
    }

    private class ViewHolder {
      TextView title;
      ImageView icon;
      View layout;
    }

  }

}

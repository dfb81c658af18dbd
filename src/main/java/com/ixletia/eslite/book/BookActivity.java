/*
 * Shows the book home screen: a vertical list with one row per ranking, each row a horizontal
 * gallery of covers. onCreate sizes the header and gallery items from the screen width, builds one
 * GalleryAdapter per menu entry and starts two GetProductSellerListTask loads. display,
 * setNoDataUI and cleanUI use the same order index (0 or 1) to update a row. A layout listener
 * swaps the header for a search bar while the soft keyboard is up. Typed searches and barcode
 * scans open BookSearchActivity; taps on a row title, category or cover open BookRankActivity.
 */
package com.ixletia.eslite.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class BookActivity extends BaseActivity {
    /**
     * Row titles; each entry's index is also its order, used for galleryAdapters, the ListAdapter
     * row and the order_bs/order_es cases.
     */
    private int[] menus = {R.string.top_list, R.string.eslite_list};
    @InjectView(R.id.lv_book)
    ListView lv;

    private int screenWidth;
    private int gallery_spacing;
    private DisplayImageOptions options;
    private int galleryItemWidth;

    private List<GalleryAdapter> galleryAdapters = new ArrayList<GalleryAdapter>();

    /**
     * Cover height per unit of width; a 404 px wide item gets a cover 404 * 1.375 = 555 px tall.
     */
    private double Gallery_ITEM_SHAPE_RATIO = 1.375; //伸展圖長寬比例

    @InjectView(R.id.top_btn_group) LinearLayout ll_top_btn_group;
    @InjectView(R.id.ll_contain_et_search) LinearLayout ll_contain_et_search;
    @InjectView(R.id.iv_search) ImageView iv_search;
    @InjectView(R.id.iv_barcode_scan) ImageView iv_barcode_scan;
    @InjectView(R.id.btn_search) Button btn_search;
    @InjectView(R.id.btn_cancel) Button btn_cancel;
    @InjectView(R.id.et_search) EditText et_search;
    @InjectView(R.id.iv_mask) ImageView iv_mask;
    @InjectView(R.id.activityRootView) RelativeLayout activityRootView;
    @InjectView(R.id.non_block_pb) ProgressBar non_block_pb;


    /**
     * Opens the screen with a slide-left transition; finish plays the matching slide-right one.
     */
    public static void launch(Activity activity) {
        final Intent intent = new Intent(activity, BookActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    @Override
    public void finish() {
        // The keyboard is hidden and both list tasks go to Utility.stopTask before the screen
        // closes. The exit animation is set after super.finish so it replaces the default one.
        closeKeyboard();
        Utility.stopTask(getBestSellerListTask);
        Utility.stopTask(getEsliterListTask);
        super.finish();
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }


    @Override
    protected int getContentView() {
        return R.layout.book_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = Utility.getScreenWidth(this);
        gallery_spacing = getResources().getDimensionPixelSize(R.dimen.product_gallery_spacing);
        // Integer division runs before the doubling. With a 1080 px screen, 10 px spacing and 20
        // px padding: (1080 - 30 - 40) / 5 = 202, times 2 = 404 px.
        galleryItemWidth = (screenWidth - gallery_spacing * 3 -
        getResources().getDimensionPixelSize(R.dimen.product_gallery_padding_left) * 2) / 5 * 2;
        ViewGroup.LayoutParams vlp = ll_top_btn_group.getLayoutParams();
        // The header is 165/1280 of the screen width, e.g. 1080 * 165 / 1280 = 139 px.
        vlp.height = Utility.getScreenWidth(this) * 165 / 1280;
        ll_top_btn_group.setLayoutParams(vlp);
        // The search bar container gets the very same LayoutParams object, so both headers share
        // one height.
        ll_contain_et_search.setLayoutParams(vlp);
//箭頭距離上下的padding
        int btn_vertical_padding =  (int)(screenWidth * 0.0390625);
        // Adding 1dp on top and removing it at the bottom moves the icon down 1dp while the total
        // padding stays the same.
        int magic_number = Utility.dp2px(this, 1);
        iv_search.setPadding(0, btn_vertical_padding + magic_number, 0, btn_vertical_padding - magic_number);
        iv_barcode_scan.setPadding(0, btn_vertical_padding + magic_number, 0, btn_vertical_padding - magic_number);
        vlp = btn_search.getLayoutParams();
        // Two thirds of the header height, e.g. 139 * 2 / 3 = 92 px; the search and cancel buttons
        // then share this one params object.
        vlp.height = Utility.getScreenWidth(this) * 165 / 1280 * 2 / 3;
        btn_search.setLayoutParams(vlp);
        btn_cancel.setLayoutParams(vlp);
        vlp = et_search.getLayoutParams();
        vlp.height = Utility.getScreenWidth(this) * 165 / 1280 * 2 / 3;
        et_search.setLayoutParams(vlp);


        imageLoader = ImageLoader.getInstance();
        // Covers show a stub while loading and are cached in memory and on disk. ARGB_4444 uses
        // half the bytes per pixel of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                        .showStubImage(R.drawable.loading_square_small_with_border)
                        .resetViewBeforeLoading()
                        .delayBeforeLoading(0)
                        .cacheInMemory()
                        .cacheOnDisc()
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.ARGB_4444)
                        .build();

        // galleryAdapters must be filled before the list adapter is set, because
        // ListAdapter.getView fetches galleryAdapters.get(position).
        for (int i = 0; i < menus.length; i++)
            galleryAdapters.add(new GalleryAdapter(i));
           	ListAdapter listAdapter = new ListAdapter();
           	lv.setAdapter(listAdapter);
        // Each task gets this activity, the shared progress bar, its ranking flag and its row
        // index, the same index display and setNoDataUI take.
        getBestSellerListTask = new GetProductSellerListTask(this, non_block_pb, BookRankActivity.BestSeller, order_bs);
        getEsliterListTask = new GetProductSellerListTask(this, non_block_pb, BookRankActivity.EsliteSeller, order_es);
       	// executeOnExecutor only exists from Honeycomb on, and from there plain execute runs tasks
       	// one at a time. The thread pool lets both lists load at once.
       	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			getBestSellerListTask.execute();
			getEsliterListTask.execute();
		} else {
			getBestSellerListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
           	getEsliterListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);

                // The difference is the screen height covered by system UI plus any keyboard. For
                // example, a 1920 px root with an 1100 px visible frame gives 820 px, above 100dp
                // (300 px at 3x density), so it counts as a keyboard.
                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                if (heightDiff > Utility.dp2px(BookActivity.this, 100)) { // if more than 100dp, its probably a keyboard...
                    // The listener fires on every layout pass; the visibility checks make each
                    // swap happen once per keyboard show or hide.
                    if(ll_top_btn_group.getVisibility() == View.VISIBLE){
                        ll_top_btn_group.setVisibility(View.INVISIBLE);
                        ll_contain_et_search.setVisibility(View.VISIBLE);
                        et_search.requestFocus();
                        iv_mask.setVisibility(View.VISIBLE);
                    }
                }else if(ll_contain_et_search.getVisibility() == View.VISIBLE){
                    // Keyboard gone while the search bar is showing: restore the header and remove
                    // the mask.
                    ll_contain_et_search.setVisibility(View.GONE);
                    ll_top_btn_group.setVisibility(View.VISIBLE);
                    iv_mask.setVisibility(View.GONE);
                }
            }
        });


        // The keyboard's search action clicks btn_search so the same empty-text check in search
        // applies.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    btn_search.performClick();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    protected void onStart() {
        // Reports the screen name "Books" to the application's tracker each time the screen
        // starts.
        super.onStart();
        ((MyApplication)this.getApplication()).sendTrackerScreen("Books");
    }

    /**
     * Kept as fields so finish can stop both loads.
     */
    public GetProductSellerListTask getBestSellerListTask;
    public GetProductSellerListTask getEsliterListTask;


    private ImageLoader imageLoader;
    /**
     * Row indexes; also the type values OnRankTypeListener switches on.
     */
    private static final int order_bs = 0;
    private static final int order_es = 1;

    private void openKeyboard(){
        InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Showing the keyboard triggers the layout listener in onCreate, which then reveals the
        // search bar; this method only toggles the keyboard.
        inputMethodManager.toggleSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.SHOW_FORCED ,0);
    }

    private void closeKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hiding the keyboard lets the layout listener switch the header back.
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }

    @OnClick(R.id.iv_search)
    void editSearch() {
        openKeyboard();
    }

    @OnClick(R.id.iv_barcode_scan)
    void launchCodeScanner() {
        Intent i = new Intent(BookActivity.this, CodeScannerActivity.class);
        // The request code 1234 must match the case in onActivityResult.
        startActivityForResult(i, 1234);
    }
    @OnClick({R.id.btn_cancel, R.id.iv_mask})
    void cancel() {
        closeKeyboard();
    }
    @OnClick(R.id.btn_search)
    void search() {
        // Emptiness is checked on trimmed text but the untrimmed text is searched. "   " only
        // closes the keyboard, while " abc " is searched as " abc ".
        if(!et_search.getText().toString().trim().isEmpty())
            doSearch(et_search.getText().toString());
        else
            closeKeyboard();
    }

    private void doSearch(String keyword) {
        closeKeyboard();
        BookSearchActivity.launch(this, keyword);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1234:
                // Only a successful scan carrying barcode_text_result starts a search; every
                // result still reaches super.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String code = data.getStringExtra("barcode_text_result");
                    if(code != null)
                        doSearch(code);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setNoDataUI(int order) {

        // The row is looked up as the list's child at index order; if that child is not attached
        // yet the call does nothing.
        if (lv.getChildAt(order) != null)
            lv.getChildAt(order).findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);

    }

    public void cleanUI(int order) {
        if(lv.getChildAt(order) != null){
            lv.getChildAt(order).findViewById(R.id.tv_no_data).setVisibility(View.GONE);
        }
    }

    public void display(List<BookMain> bookMainList, int order) {
        // ListAdapter.getView hides a row whose adapter had no data. Updating the gallery adapter
        // does not rebind the outer row, so the row is made visible here directly.
        if(lv.getChildAt(order) != null)
            lv.getChildAt(order).setVisibility(View.VISIBLE);
        GalleryAdapter galleryAdapter = galleryAdapters.get(order);
        // The adapter keeps the caller's list object itself as its data.
        galleryAdapter.bookList = bookMainList;
        galleryAdapter.notifyDataSetChanged();
    }

    class GalleryAdapter extends BaseAdapter {

        /**
         * Row index, 0 or 1, turned into a rank flag by OnRankTypeListener.
         */
        private int type;
        private List<BookMain> bookList;

        GalleryAdapter(int pType) {
            this.type = pType;
            bookList = new ArrayList<BookMain>();
        }

        public boolean isDataAlready(){
            return !bookList.isEmpty();
        }

        @Override
        public int getCount() {
            return bookList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the BookMain; click handling reads bookList instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

       @Override
       public View getView(final int position, View convertView, final ViewGroup parent) {

           View view = convertView;
           ViewHolder holder;

           // Only a fresh view gets its sizing and holder; recycled views reuse both through the
           // tag.
           if (convertView == null) {
               view = getLayoutInflater().inflate(R.layout.book_main_item, null);
               Gallery.LayoutParams glp = new Gallery.LayoutParams(galleryItemWidth, Gallery.LayoutParams.WRAP_CONTENT);
               view.setLayoutParams(glp);
               holder = new ViewHolder();
               holder.name = (TextView) view.findViewById(R.id.book_name);
               holder.cate = (TextView) view.findViewById(R.id.book_cate);
               holder.cover = (ImageView) view.findViewById(R.id.book_cover);
               holder.tri_btn = (ImageView) view.findViewById(R.id.tri_btn);
               ViewGroup.LayoutParams lp = holder.cover.getLayoutParams();
	           // The cover is galleryItemWidth wide and 1.375 times as tall.
	           lp.height = (int)(galleryItemWidth * Gallery_ITEM_SHAPE_RATIO);
	           lp.width = galleryItemWidth;

               view.setTag(holder);
           } else {
               holder = (ViewHolder) view.getTag();
           }

           final BookMain bestSeller = bookList.get(position);
           holder.name.setText(bestSeller.Prod_Name);
           holder.cate.setText(bestSeller.SecondClass_Name);
           imageLoader.displayImage(bestSeller.Prod_ImageUrl, holder.cover, options);
           // The position is stored as a string tag and parsed back with Integer.parseInt in
           // OnRankTypeListener.
           holder.tri_btn.setTag(String.valueOf(position));
           holder.cate.setTag(String.valueOf(position));
           // The listener captures this adapter's type and current list. After display replaces
           // the list, notifyDataSetChanged rebinds the items with fresh listeners.
           View.OnClickListener gotoRank = new OnRankTypeListener(type, bookList);
           holder.tri_btn.setOnClickListener(gotoRank);
           holder.cate.setOnClickListener(gotoRank);

           return view;
       }

       class ViewHolder {
           public TextView name;
           public TextView cate;
           public ImageView cover;
           public ImageView tri_btn;
       }
   }

   class ListAdapter extends BaseAdapter {


		@Override
		public int getCount() {
			return menus.length;
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}


       @Override
       public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
           ViewHolder holder;

           // A recycled view without a holder tag is inflated anew rather than cast.
           if (convertView == null || convertView.getTag() == null) {
               view = getLayoutInflater().inflate(R.layout.book_main_item_box, null);
               holder = new ViewHolder();
               holder.name = (TextView) view.findViewById(R.id.box_name);
               holder.gallery = (Gallery) view.findViewById(R.id.book_gallery);
               holder.gallery.setSpacing(gallery_spacing);
               holder.gallery.setUnselectedAlpha(1.0f);

               holder.tv_no_data = (TextView)view.findViewById(R.id.tv_no_data);

               view.setTag(holder);
           } else {
               holder = (ViewHolder) view.getTag();
           }

           holder.name.setText(menus[position]);
           // Each row gets the one GalleryAdapter kept for its index, so later display calls reach
           // the gallery shown.
           holder.gallery.setAdapter(galleryAdapters.get(position));
           holder.gallery.setTag(String.valueOf(position));
           holder.gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   // A cover tap is forwarded to the item's category label, whose tag and listener
                   // open the ranking at that position.
                   view.findViewById(R.id.book_cate).performClick();
               }
           });
           LinearLayout.MarginLayoutParams mlp = (LinearLayout.MarginLayoutParams) holder.gallery.getLayoutParams();
           int gallery_width = screenWidth;
           // Example: a 1080 px screen, 404 px items and 10 px spacing give 540 - 202 - 16 = 322,
           // so the gallery gets a left margin of -644 px.
           int leftMargin = (gallery_width / 2) - (galleryItemWidth / 2) - ((gallery_spacing * 8 / 5));
           mlp.setMargins(leftMargin * -2, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
           // Rows whose list is still empty stay GONE until display shows them.
           if(galleryAdapters.get(position).isDataAlready()) {
			view.setVisibility(View.VISIBLE);
           } else {
			view.setVisibility(View.GONE);
           }

           // Tag "0" makes a title tap open the ranking at the list's first book.
           holder.name.setTag("0");
           // This listener looks up the row's adapter at click time, so it sees data loaded after
           // binding.
           holder.name.setOnClickListener(new OnRankTypeListener(position));
           return view;
       }

       class ViewHolder {
           public Gallery gallery;
           public TextView name;
           public TextView tv_no_data;
       }

   }
   /**
    * Opens BookRankActivity for a book. With a position it reads type and list from that row's
    * adapter when clicked; otherwise it uses the type and list it was given. The clicked view's
    * tag supplies the book index.
    */
   private class OnRankTypeListener implements View.OnClickListener {

       private int type;
       /**
        * -1 marks the second mode; only the position constructor sets it.
        */
       private int position = -1;
       private List<BookMain> bookList;

       private OnRankTypeListener(int position) {
           this.position = position;
       }

       private OnRankTypeListener(int type, List<BookMain> bookList) {
           this.type = type;
           this.bookList = bookList;
       }

       @Override
       public void onClick(View v) {
           if(position >= 0){
               type = galleryAdapters.get(position).type;
               bookList = galleryAdapters.get(position).bookList;
           }
           // Clicks without a tag, or on a row with no books yet, do nothing.
           if(v.getTag() != null && bookList != null && !bookList.isEmpty()) {


               String flag = "";
               int click_position = Integer.parseInt(v.getTag().toString());

               // A type other than order_bs or order_es leaves flag empty.
               switch (type) {
                   case order_bs:
                       //bestseller
                       flag = BookRankActivity.BestSeller;
                       break;
                   case order_es:
                       //eslite
                       flag = BookRankActivity.EsliteSeller;
                       break;
               }
               BookRankActivity.launch(BookActivity.this, flag, bookList.get(click_position));
           }
       }
   }
}

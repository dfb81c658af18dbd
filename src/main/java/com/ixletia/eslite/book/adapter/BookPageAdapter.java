/*
 * Renders BookDetail entries as ranked book rows, sizing each cover to a third of the screen width
 * and loading it asynchronously with Universal Image Loader. getView reads rows only through the
 * abstract getBookList. A row whose Clazz is "waiting_row" becomes a loading row and calls
 * getNextOffset, so subclasses can page in more data. Book rows reuse a ViewHolder, fill the
 * common fields, then call inflateView once per new view and uiCustomize on every bind. The custom
 * displayer picks the cover's scale type from the bitmap's shape and stores the shown height in
 * the ImageView's tag.
 */
package com.ixletia.eslite.book.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.book.BookDetail;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.customLayout.BGPaintAdjustLinearLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.ArrayList;

public abstract class BookPageAdapter extends BaseAdapter {
    /**
     * Cover height-to-width ratio: a 1080 px wide screen gives a cover slot 360 px wide and 576 px
     * tall.
     */
    public static final double BOOK_PIC_WH_RATIO = 1.6;
    private Activity mActivity;
    /**
     * Replaced wholesale by setData; getCount and getView read the list through getBookList.
     */
    public ArrayList<BookDetail> bookList;
    private int screenWidth, imgView_width, imhView_height;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public Activity getActivity() {
        return mActivity;
    }

    public BookPageAdapter(Activity activity) {
        this.mActivity = activity;
        bookList = new ArrayList<BookDetail>();
        screenWidth = Utility.getScreenWidth(mActivity);
        imgView_width = screenWidth / 3;
        imhView_height = (int) (imgView_width * BOOK_PIC_WH_RATIO);
        imageLoader = ImageLoader.getInstance();
        // One placeholder serves for loading, failure and an empty URL. mDisplayer is declared
        // further down but, as a field initializer, it is already set when this runs.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.loading_square_small_with_border)
                .showImageOnFail(R.drawable.loading_square_small_with_border)
                .showImageForEmptyUri(R.drawable.loading_square_small_with_border)
                .delayBeforeLoading(0)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(mDisplayer)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return getBookList().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the BookDetail.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        BookDetail book = getBookList().get(position);
        if (book.Clazz.equals("waiting_row")) {// placeholder row: show loading and request the next page
            // The waiting row is inflated fresh and never tagged, and the next page is requested
            // each time it is shown.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.waiting_row, null);
            getNextOffset();
        } else {
            // A recycled view without a tag, such as a waiting row, gets a new book row layout;
            // tagged views reuse their holder.
            if (convertView == null || convertView.getTag() == null) {
                view = mActivity.getLayoutInflater().inflate(R.layout.book_rank_item, null);

                holder = new ViewHolder();
                holder.row_root = (RelativeLayout) view.findViewById(R.id.row_root);
                holder.book_rank = (TextView) view.findViewById(R.id.book_rank);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.cover = (ImageView) view.findViewById(R.id.book_cover);
                holder.author = (TextView) view.findViewById(R.id.author);
                holder.publisher = (TextView) view.findViewById(R.id.publisher);
                holder.date = (TextView) view.findViewById(R.id.date);
                holder.price = (TextView) view.findViewById(R.id.price);
                holder.is_stock_long = (TextView) view.findViewById(R.id.is_stock_long);
                holder.btn_delete = (ImageView) view.findViewById(R.id.btn_delete);
                holder.ll_bottom = (BGPaintAdjustLinearLayout) view.findViewById(R.id.ll_bottom);
                holder.btn_preserve = (Button) view.findViewById(R.id.btn_preserve);
                holder.btn_buy_online = (Button) view.findViewById(R.id.btn_buy_online);
                holder.btn_delete_from_shopping_car = (Button) view.findViewById(R.id.btn_delete_from_shopping_car);

                ViewGroup.LayoutParams rl = holder.cover.getLayoutParams();
                rl.width = imgView_width;
                rl.height = imhView_height;

                // The subclass hook runs once per newly inflated row, before the holder is stored.
                inflateView(holder);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Refreshed on every bind so uiCustomize can look up the book now in this row.
            holder.position = position;

            // Rank is one-based: position 0 shows "1".
            holder.book_rank.setText("" + (position + 1));
            holder.name.setText(book.Prod_Name + " ");
            imageLoader.displayImage(book.Prod_ImageUrl, holder.cover, options);
            holder.author.setText(book.Author);
            holder.publisher.setText(book.Publisher);
            holder.date.setText(book.Publisher_Date);
            holder.price.setText("NT $ " + book.List_Price);

            holder.is_stock_long.setText(book.Stock_Status);

            // The tag starts as the slot width and is later replaced by the height the displayer
            // sets.
            if (holder.cover.getTag() == null) {
                holder.cover.setTag(imgView_width);
            }

            // Runs on every bind, after the common fields, so subclass changes take precedence.
            uiCustomize(holder);
        }


        return view;
    }

    public void setData(ArrayList<BookDetail> data) {
        this.bookList = data;
    }

    public abstract ArrayList<BookDetail> getBookList();

    protected abstract void getNextOffset();

    protected abstract void inflateView(ViewHolder rvh);

    protected abstract void uiCustomize(ViewHolder rvh);

    /**
     * Caches a row's views; it is stored as the row's tag and recovered when the row is recycled.
     */
    public class ViewHolder {
        public int position;
        public RelativeLayout row_root;
        public TextView book_rank, name, author, publisher, date, price, is_stock_long;
        public ImageView cover;
        public ImageView btn_delete;
        public Button btn_preserve, btn_buy_online, btn_delete_from_shopping_car;
        public BGPaintAdjustLinearLayout ll_bottom;
    }

    /**
     * Images taller than the slot (height/width above 1.6) are centered and take the full slot
     * height; others are top-aligned and their height scales from the width. With a 360 px slot, a
     * 300x400 bitmap (ratio 1.33) gets FIT_START and height 480, while a 200x400 bitmap (ratio 2)
     * gets FIT_CENTER and 576.
     */
    private BitmapDisplayer mDisplayer = new BitmapDisplayer() {
        @Override
        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
            ImageView imageView = (ImageView) imageAware.getWrappedView();
            int h_actual;  // displayed height of the cover, stored as the view's tag
            double h = bitmap.getHeight();
            double w = bitmap.getWidth();
            if (h / w > BOOK_PIC_WH_RATIO) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                h_actual = imhView_height;
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_START);
                h_actual = (int) (imgView_width * h / w);
            }

            imageView.setImageBitmap(bitmap);
            imageView.setTag(h_actual);
            return;
        }
    };
}

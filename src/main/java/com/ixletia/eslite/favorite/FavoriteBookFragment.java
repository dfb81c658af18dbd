/*
 * Shows the stored favourite books in a list, reloads them from preferences on each resume and
 * writes the list back after a delete. Tapping a row opens the book's detail screen. A row's
 * reserve and buy-online buttons first start GetBookDetailTask, which later calls taskCallBack
 * with the code it was given. The adapter's bookList is the single list that row clicks, deletes
 * and callbacks all index by position.
 */
package com.ixletia.eslite.favorite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.book.BookDetail;
import com.ixletia.eslite.book.BookDetailActivity;
import com.ixletia.eslite.book.BookStoreSetFromReservedActivity;
import com.ixletia.eslite.book.adapter.BookBaseAdapter;
import com.ixletia.eslite.book.adapter.BookPageAdapter;
import com.ixletia.eslite.common.Utility;

import java.util.ArrayList;

/**
 * Lists the books kept with the archive button of BookDetailActivity. Before a row's reserve or
 * buy-online action runs, GetBookDetailTask asks whether the book can still be bought; the action
 * runs in taskCallBack, otherwise cantBuy shows why nothing opens.
 */
public class FavoriteBookFragment extends Fragment {

    /** Callback codes passed through GetBookDetailTask to taskCallBack. */
    static final int CALLBACK_PRESERVE = 0;
    /**
     * Code that makes the callback open the book's online shop page.
     */
    static final int CALLBACK_BUY_ONLINE = 1;

    private ListView list;
    private TextView tv_no_data;
    private Preferences mPref;
    /**
     * The adapter owns bookList, which every row action indexes by list position.
     */
    FavoriteBookAdapter adapter;

    public static FavoriteBookFragment newInstance() {
        return new FavoriteBookFragment();
    }

    /**
     * The kept books, newest first, as BookDetailActivity stores them ("book_collection").
     */
    public static ArrayList<BookDetail> loadPreserveBook(Preferences mPref) {
        return BookDetailActivity.loadCollectionBook(mPref);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favorite_book, container, false);

        list = (ListView) v.findViewById(R.id.list);
        tv_no_data = (TextView) v.findViewById(R.id.tv_no_data);

        mPref = Preferences.getPreferences(getActivity().getApplicationContext());
        adapter = new FavoriteBookAdapter(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added to this list, so the clicked position is also the
                // bookList index.
                BookDetailActivity.launch(getActivity(), adapter.bookList.get(position).Prod_ID);
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        // Each time the screen becomes visible, it is reported to the tracker as "Book
        // Collection".
        super.onStart();
        ((MyApplication) getActivity().getApplication()).sendTrackerScreen("Book Collection");
    }

    /**
     * Reloaded on every return, since the detail screen can archive a book again and so reorder
     * the stored list.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The stored list is read fresh and handed to the adapter before the rows are redrawn.
        adapter.setData(loadPreserveBook(mPref));
        adapter.notifyDataSetChanged();
        updateViewsVisibility();
    }

    private void updateViewsVisibility() {
        // Only the empty text is toggled; the list stays visible and simply has no rows.
        tv_no_data.setVisibility(adapter.bookList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void cantBuy() {
        Utility.showDialog(getActivity(), R.string.cant_buy_msg);
    }

    /**
     * The position is fixed when the dialog opens, and confirming removes that entry.
     */
    private void delete(final int position) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(R.string.favorite_book_delete_msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        adapter.bookList.remove(position);
                        // The whole shortened list is written back over the stored one, so the
                        // deletion persists and the next onResume reads it.
                        BookDetailActivity.saveCollectionBook(mPref, adapter.bookList);
                        adapter.notifyDataSetChanged();
                        updateViewsVisibility();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    class FavoriteBookAdapter extends BookBaseAdapter {

        FavoriteBookAdapter(Activity activity) {
            super(activity);
        }

        /**
         * Runs once per inflated row; the listeners read vh.position, which getView sets on every
         * bind.
         */
        @Override
        protected void inflateView(final ViewHolder vh) {
            // Favourite rows show no rank and no cart delete button, but they do show the delete
            // button and the bottom action bar.
            vh.book_rank.setVisibility(View.GONE);
            vh.btn_delete_from_shopping_car.setVisibility(View.GONE);
            vh.btn_delete.setVisibility(View.VISIBLE);
            vh.ll_bottom.setVisibility(View.VISIBLE);
            vh.btn_preserve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The book is checked before the reserve screen can open.
                    check(vh, CALLBACK_PRESERVE);
                }
            });
            vh.btn_buy_online.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    check(vh, CALLBACK_BUY_ONLINE);
                }
            });
            vh.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(vh.position);
                }
            });
        }

        @Override
        protected void uiCustomize(ViewHolder vh) {
        }

        /**
         * Starts the check for the book at the row's current position, passing the holder and the
         * fragment so the result can come back to taskCallBack.
         */
        private void check(ViewHolder vh, int callback) {
            new GetBookDetailTask(getActivity(), bookList.get(vh.position).Prod_ID, callback, vh,
                    FavoriteBookFragment.this).execute();
        }

        void taskCallBack(BookPageAdapter.ViewHolder vh, int callback) {
            // The book is looked up again by vh.position when the task answers.
            BookDetail book = bookList.get(vh.position);
            switch (callback) {
                case CALLBACK_PRESERVE:
                    // Reserve opens the store selection screen with the whole book.
                    BookStoreSetFromReservedActivity.launch(getActivity(), book);
                    break;
                case CALLBACK_BUY_ONLINE:
                    // Opens EC_Url in whatever app handles a view intent for it, such as a
                    // browser, and uses a slide transition.
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(book.EC_Url)));
                    getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    break;
            }
        }
    }
}

/*
 * Lists the book reservation orders saved in Preferences and opens an order's books in
 * BookRecordProductListActivity when a row is tapped. onCreateView loads the orders through
 * BookFormActivity.loadBookOrderAL, gives the same list to the inner adapter and then shows or
 * hides the no-data label. Because of that order, bookOrders must be assigned before
 * updateViewsVisibility runs. Each order row displays its number, date and store name.
 */
package com.ixletia.eslite.favorite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.book.BookFormActivity;
import com.ixletia.eslite.book.BookOrder;
import com.ixletia.eslite.book.BookRecordProductListActivity;

import java.util.ArrayList;

public class BookPreserveRecordFragment extends Fragment {

    @SuppressWarnings("unused")
    private static final String TAG = BookPreserveRecordFragment.class.getSimpleName();

    public static BookPreserveRecordFragment newInstance() {
        return new BookPreserveRecordFragment();
    }

    private ListView list;
    private BookPreserveAdapter adapter;
    private TextView tv_no_data;
    private RelativeLayout rl_root;
    private ArrayList<BookOrder> bookOrders;
    private Preferences mPref;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Not retained, so on a configuration change the fragment is rebuilt and onCreateView
        // reloads the orders from Preferences.
        setRetainInstance(false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The activity can be null once the fragment is detached, so the screen is only reported
        // while one is attached.
        if (getActivity() != null){
            ((MyApplication) getActivity().getApplication()).sendTrackerScreen("Book Reserved History");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_book_preserve_record,
                container, false);

        list = (ListView) v.findViewById(R.id.list);
        tv_no_data = (TextView) v.findViewById(R.id.tv_no_data);

        adapter = new BookPreserveAdapter();
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes bookOrders directly because the adapter renders that
                // same list in the same order.
                BookRecordProductListActivity.launch(getActivity(),bookOrders.get(position).books);
            }
        });


        mPref = Preferences.getPreferences(getActivity().getApplicationContext());
        // Loaded here rather than in onCreate, so each new view hierarchy reads the currently
        // saved orders; updateViewsVisibility calls isEmpty on the result, so it must not be null.
        bookOrders = BookFormActivity.loadBookOrderAL(mPref);
        adapter.setData(bookOrders);
        rl_root = (RelativeLayout) v.findViewById(R.id.root);
        updateViewsVisibility();
        return v;
    }

    private void updateViewsVisibility() {
        // An empty list shows only the label; the ListView itself stays visible with zero rows.
        if (bookOrders.isEmpty()) {
            tv_no_data.setVisibility(View.VISIBLE);
        } else {
            tv_no_data.setVisibility(View.GONE);
        }
    }


    private class BookPreserveAdapter extends BaseAdapter {

        /**
         * Holds the fragment's own list reference, not a copy, so later changes to bookOrders
         * appear in rows drawn afterwards.
         */
        private ArrayList<BookOrder> orders;

        public void setData(ArrayList<BookOrder> preserveAL) {
            orders = preserveAL;
        }

        @Override
        public int getCount() {
            // Before setData is called the adapter reports zero rows instead of throwing.
            return orders == null ? 0 : orders.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed as an Integer, rather than the BookOrder at it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder holder;
            // A recycled row is reused only when it carries a ViewHolder tag; otherwise a new row
            // is inflated and tagged.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = getActivity().getLayoutInflater().inflate(
                        R.layout.book_preserve_record_item, null);

                holder = new ViewHolder();
                holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
                holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
                holder.tv_store = (TextView) view.findViewById(R.id.tv_store);
                view.setTag(holder);
            }

            BookOrder bookOrder = orders.get(position);

            holder.tv_number.setText(bookOrder.orderNo);
            holder.tv_date.setText(bookOrder.date);
            holder.tv_store.setText(bookOrder.storeName);
            holder.position = position;


            return view;
        }

        /**
         * Caches the row's three TextViews so getView avoids repeated findViewById calls on
         * recycled rows.
         */
        public class ViewHolder {
            public TextView tv_number;
            public TextView tv_date;
            public TextView tv_store;
            public int position;
        }
    }

}

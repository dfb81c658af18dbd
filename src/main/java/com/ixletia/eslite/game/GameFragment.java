/*
 * A pager page that shows one game's title, summary and photo, and opens that game's detail screen
 * when tapped. newInstance stores the four values in the fragment arguments, onCreate reads them
 * back into fields, and onCreateView binds them to views injected by ButterKnife. Keeping the data
 * in arguments lets the page be rebuilt with the same content when the system recreates the
 * fragment.
 */
package com.ixletia.eslite.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GameFragment extends Fragment {

    /**
     * Set in onAttach from the hosting activity; the click handler casts it back to Activity to
     * start the detail screen.
     */
    private Context context;
    /**
     * Bundle keys used by both newInstance and onCreate, so the two must agree on them.
     */
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String SUMMARY = "summary";
    public static final String PHOTO = "photo";

    @InjectView(R.id.game_layout)
    LinearLayout mGameLayout;
    @InjectView(R.id.game_title_texView)
    TextView mTitle;
    @InjectView(R.id.game_summary_texView)
    TextView mSummary;
    @InjectView(R.id.game_photo_imageView)
    ImageView mPhoto;

    private int id;
    private String title;
    private String summary;
    private String photo;

    public static GameFragment newInstance(int id, String title, String summary, String photo) {
        GameFragment fragmentGame = new GameFragment();
        Bundle args = new Bundle();
        args.putInt(ID, id);
        args.putString(TITLE, title);
        args.putString(SUMMARY, summary);
        args.putString(PHOTO, photo);
        fragmentGame.setArguments(args);
        return fragmentGame;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // getArguments is only filled when the fragment was made through newInstance.
        id = bundle.getInt(ID);
        title = bundle.getString(TITLE);
        summary = bundle.getString(SUMMARY);
        photo = bundle.getString(PHOTO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_item_list_game, container, false);
        ButterKnife.inject(this, view);
        mTitle.setText(title);
        mSummary.setText(summary);
        // The photo string is handed to ImageLoader as the image source and loaded with the app's
        // shared display options.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(photo, mPhoto, MyApplication.ImageLoaderOptions);
        mGameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.launch((Activity) context, id);
            }
        });
        return view;
    }
}

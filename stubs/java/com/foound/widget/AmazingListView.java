// Stand-in for com.foound.widget.AmazingListView (not served by any registry): the ListView that
// shows an AmazingAdapter's rows with their section headers. The callers pin no header and page
// nothing, so it is a plain ListView.
package com.foound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AmazingListView extends ListView {

    public AmazingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

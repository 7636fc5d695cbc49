/*
 * Shows a search screen: onCreateContent inflates the layout and looks up the search button,
 * input, clear icon and result list, and addViewAction gives the button a click handler that only
 * warns with a toast when the input is empty.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.example.funnyjokeprojects.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SearchOnceActivity extends YWBaseActivity {


    /*** 搜索按钮*/
    private TextView searchButton;
    /*** 搜索输入框*/
    private EditText searchEdit;
    /*** 删除按钮*/
    private ImageView deleteImage;
    /*** 列表*/
    private XRecyclerView resultList;


    @Override
    protected void addViewAction() {
        super.addViewAction();
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces, such as "   ", also counts as empty.
                if(TextUtils.isEmpty(searchEdit.getText().toString().trim())){
                    showToast("搜索内容不能为空!");
                }

            }
        });
    }

    /**
     * Closes the screen by finishing the activity; nothing is passed back to the caller.
     */
    public void closeSearch(){
        finish();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_searchonce);
        super.onCreateContent(savedInstanceState);
        searchButton= (TextView) findViewById(R.id.txt_search);
        searchEdit= (EditText) findViewById(R.id.edit_search_content);
        deleteImage= (ImageView) findViewById(R.id.img_delete_search);
        resultList= (XRecyclerView) findViewById(R.id.prl_view_room);
    }
}

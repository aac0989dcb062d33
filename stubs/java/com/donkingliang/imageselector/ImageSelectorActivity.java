// Stand-in for ImageSelector (com.donkingliang.imageselector): a plain picker listing the image
// files of the device's pictures folder.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Single mode returns the tapped file at once; multiple mode returns the ticked files (up to the
 * maximum) on "确定".
 */
public class ImageSelectorActivity extends Activity {

    private final List<File> mImages = new ArrayList<>();
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        final boolean single = getIntent().getBooleanExtra(ImageSelector.IS_SINGLE, false);
        final int maxCount = getIntent().getIntExtra(ImageSelector.MAX_SELECT_COUNT, 0);
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        List<String> names = new ArrayList<>();
        for (File image : mImages) {
            names.add(image.getName());
        }
        mListView = new ListView(this);
        mListView.setAdapter(new ArrayAdapter<>(this, single
                ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, names));
        mListView.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (single) {
                    finishWith(Collections.singletonList(mImages.get(position)));
                } else if (maxCount > 0 && mListView.getCheckedItemCount() > maxCount) {
                    mListView.setItemChecked(position, false);
                    Toast.makeText(ImageSelectorActivity.this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (mImages.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setPadding(32, 32, 32, 32);
            root.addView(empty);
        }
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (!single) {
            Button ok = new Button(this);
            ok.setText("确定");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<File> chosen = new ArrayList<>();
                    SparseBooleanArray checked = mListView.getCheckedItemPositions();
                    for (int i = 0; i < mImages.size(); i++) {
                        if (checked.get(i)) {
                            chosen.add(mImages.get(i));
                        }
                    }
                    finishWith(chosen);
                }
            });
            root.addView(ok);
        }
        setContentView(root);
    }

    /**
     * The image files of the pictures folder, newest first.
     */
    private void loadImages() {
        // Unlike the library, which reads images from MediaStore across all folders and asks for
        // storage permission itself, this lists only the files directly inside the public Pictures
        // folder and asks for no permission. A folder that cannot be read gives an empty list, and
        // the "没有图片" text is shown.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp"))) {
                mImages.add(file);
            }
        }
        Collections.sort(mImages, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
    }

    private void finishWith(List<File> images) {
        ArrayList<String> paths = new ArrayList<>();
        for (File image : images) {
            paths.add(image.getAbsolutePath());
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }
}

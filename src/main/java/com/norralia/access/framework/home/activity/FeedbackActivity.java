/*
 * Collects user feedback (a type picked from a server-supplied list, phone, address, free text
 * with a 400-character counter, and up to four images) and hands it to the presenter. Images are
 * picked in an external selector and shown in GridImageAdapter, which appends an add tile while
 * fewer than four are held. Submitting sends the form at once when no images are attached;
 * otherwise every image is first compressed to JPEG and the compressed paths are sent. A success
 * reply closes the screen with RESULT_OK.
 */
package com.norralia.access.framework.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.lib.sdk.ioc.annotation.MyOnClick;
import com.android.lib.ui.pic.LookBigImageNoScale;
import com.android.lib.ui.pic.imgselector.ISNav;
import com.android.lib.ui.pic.imgselector.common.Constant;
import com.android.lib.ui.pic.imgselector.config.ISListConfig;
import com.android.lib.ui.widget.EditTextWithDelete;
import com.android.lib.ui.widget.FullyGridLayoutManager;
import com.android.lib.ui.widget.RoundImageView;
import com.android.lib.util.CompressImgUtils;
import com.android.lib.util.LogUtils;
import com.android.lib.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseMvpActivity;
import com.norralia.access.helper.DialogHelper;
import com.norralia.access.mvp.contract.FeedbackContract;
import com.norralia.access.mvp.presenter.FeedbackPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseMvpActivity<FeedbackPresenter> implements FeedbackContract.FeedbackView {
    /**
     * Request code for the image selector, matched again in onActivityResult to accept only that
     * result.
     */
    private static final int REQUEST_LIST_CODE = 1000;
    private static final String TAG = FeedbackActivity.class.getSimpleName();

    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.editPhone)
    EditTextWithDelete editPhone;
    @BindView(R.id.editAddress)
    EditTextWithDelete editAddress;
    @BindView(R.id.submit)
    TextView submit;
    private EditText editContent;

    private RecyclerView recyclerView;
    private TextView tvCount;

    private GridImageAdapter adapter;
    /**
     * Paths of compressed images, filled one by one by the compressImg callbacks and sent by
     * feedBack; it is cleared only when a compression run starts.
     */
    private List<String> compressImgs = new ArrayList<>();
    /**
     * Selected image paths, created in initViewsAndEvents; once setList has run, the adapter holds
     * this same list object, so edits here change the grid rows directly.
     */
    private List<String> mDatas;
    /**
     * Empty until getSuggestTypeSuccess fills it; chooseType shows whatever it holds at that
     * moment.
     */
    private List<String> suggestTypes = new ArrayList<>();

    /**
     * Type 0 comes from the add tile and type 1 from an image's delete button; position is the
     * adapter position at click time.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            switch (type) {
                case 0:
                    // 添加图片
                    Constant.imageList.clear();
                    // The shared static list is reset first, so before the selector opens it holds
                    // exactly the current selection.
                    if (!mDatas.isEmpty()) Constant.imageList.addAll(mDatas);
                    // The limit of four given to the selector matches adapter.setSelectMax(4), so
                    // the grid never gets more images than it can show.
                    ISListConfig config = new ISListConfig.Builder()
                            .multiSelect(true)
                            .rememberSelected(true)
                            .btnBgColor(ContextCompat.getColor(mContext, R.color.main_color))
                            .statusBarColor(ContextCompat.getColor(mContext, R.color.main_color))
                            .backResId(R.drawable.back_pic)
                            .title("图片")
                            .titleColor(Color.WHITE)
                            .titleBgColor(ContextCompat.getColor(mContext, R.color.main_color))
                            .needCrop(false)
                            .needCamera(true)
                            .maxNum(4)
                            .build();
                    ISNav.toListActivity(mContext, config, REQUEST_LIST_CODE);
                    break;
                case 1:
                    // 删除图片
                    // A full grid shows no add tile; after the removal it shows one again.
                    boolean full = adapter.getItemCount() == mDatas.size();
                    mDatas.remove(position);
                    adapter.notifyItemRemoved(position);
                    // Example: with four images the grid has four items and no add tile, so full
                    // is true; after removal three images remain, getItemCount returns four, and
                    // the add tile is inserted at index 3.
                    if (full) adapter.notifyItemInserted(mDatas.size());
                    break;
            }
        }
    };

    @Override
    protected void initViewsAndEvents() {
        initTitleWithBackAndMiddle(R.drawable.back2, "意见反馈");
        editContent = $(R.id.editContent);
        recyclerView = $(R.id.recyclerView);
        tvCount = $(R.id.tvCount);
        mDatas = new ArrayList<>();
        // The adapter gets the add/delete listener now; setSelectMax(4) makes the add tile vanish
        // once four images are held.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setSelectMax(4);
        // Set before setAdapter because onCreateViewHolder attaches the row click only when a
        // listener already exists; holders created earlier would get none.
        adapter.setOnItemClickListener((position, v) -> {
            Bundle bundle = new Bundle();
            // The cast holds because mDatas is always an ArrayList: either the one created above
            // or the one returned by getStringArrayListExtra.
            bundle.putSerializable("PICS", (Serializable) mDatas);
            bundle.putSerializable("CURRENT_ITEM", position);
            LookBigImageNoScale.isShowBtn = false;
            LookBigImageNoScale.start(mContext, bundle);
        });
        // Four columns, so each row holds four tiles, which is as many as the selection limit
        // allows.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows how many of 400 characters remain, e.g. 25 typed gives
                // "375/400". Empty text shows "400/400".
                if (!TextUtils.isEmpty(s)) {
                    if (s.length() > 0) {
                        tvCount.setText(String.valueOf(400 - s.length()) + "/400");
                    } else {
                        tvCount.setText("400/400");
                    }
                } else {
                    tvCount.setText("400/400");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The reply arrives in getSuggestTypeSuccess; until then the type dialog has no entries.
        mPresenter.getSuggestType();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections and results with no data leave the current images untouched.
        if (requestCode == REQUEST_LIST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            for (String path : pathList) {
                Log.e("Jun", path + "\n");
            }
            // The whole selection is replaced by the returned list rather than appended to;
            // passing it to setList makes the adapter share it.
            mDatas = pathList;
            if (mDatas != null) {
                adapter.setList(mDatas);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.access_feed_back;
    }

    @MyOnClick(R.id.submit)
    public void submit(View view) {
        // With no images the form is sent immediately; otherwise compressImg sends it after the
        // last image is compressed.
        if (mDatas == null || mDatas.isEmpty()) {
            feedBack();
        } else {
            compressImg();
        }
    }

    @OnClick(R.id.tvType)
    public void chooseType(View view) {
        DialogHelper.showListItemsDialog(mContext, suggestTypes, which -> {
            tvType.setText(suggestTypes.get(which));
        })
                .show();
    }

    /**
     * Compresses every selected image and calls feedBack once the last one is done. The callback
     * is moved to the UI thread, so list edits and dialog or toast calls happen on the main
     * thread. A null file shows a toast and hides the dialog, which ends the submission. On
     * success the dialog stays visible until feedbackSuccess hides it.
     */
    private void compressImg() {
        compressImgs.clear();
        showDialog();
        CompressImgUtils.compressImgByJpeg(FeedbackActivity.this, mDatas, (file, count) -> {
            runOnUiThread(() -> {
                if (file != null) {
                    compressImgs.add(file.getAbsolutePath());
                    // Completion is detected by index: with three images, the callback whose count
                    // is 2 triggers feedBack.
                    if (mDatas.size() - 1 == count) {
                        feedBack();
                    }
                } else {
                    ToastUtils.toast(mContext, "图片不可用...");
                    hideDialog();
                }

            });
        });
    }

    /**
     * Fields are read and trimmed here without validation, so empty values pass straight to the
     * presenter.
     */
    private void feedBack() {
        hideKeyBroad();
        String type = tvType.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String content = editContent.getText().toString().trim();
        String address = editAddress.getText().toString().trim();
        // The images sent are the compressed paths, not mDatas. The list is empty when no images
        // were attached.
        mPresenter.suggest(content,
                type,
                phone,
                address,
                compressImgs);
    }

    @Override
    public void feedbackSuccess() {
        // Hides the progress dialog that compressImg showed; on the path without images no dialog
        // was shown.
        hideDialog();
        tip("提交成功");
        editContent.setText("");
        mDatas.clear();
        adapter.notifyDataSetChanged();
        // RESULT_OK tells the calling screen that the feedback was accepted before this one
        // finishes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void getSuggestTypeSuccess(List<String> types) {
        // Clearing before adding means a repeated reply replaces the types instead of duplicating
        // them.
        suggestTypes.clear();
        suggestTypes.addAll(types);
    }

    /**
     * Shows image paths in a grid followed by one add tile while the list is smaller than
     * selectMax. Clicks on the add tile and on delete buttons are sent to onAddPicClickListener
     * with a type code, and clicks on whole rows go to OnItemClickListener.
     */
    public static class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
        /**
         * View type for the add tile; TYPE_PICTURE marks an image tile.
         */
        public final int TYPE_CAMERA = 1;
        public final int TYPE_PICTURE = 2;

        private LayoutInflater mInflater;
        private List<String> list = new ArrayList<>();
        protected OnItemClickListener mItemClickListener;
        /**
         * Defaults to nine; FeedbackActivity lowers it to four.
         */
        private int selectMax = 9;


        private Context mContext;
        private onAddPicClickListener mOnAddPicClickListener;

        public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
            this.mInflater = LayoutInflater.from(context);
            this.mContext = context;
            this.mOnAddPicClickListener = mOnAddPicClickListener;
        }

        public void setSelectMax(int selectMax) {
            this.selectMax = selectMax;
        }

        /**
         * Keeps the caller's list object without copying it, and does not notify; the caller must
         * call notifyDataSetChanged.
         */
        public void setList(List<String> list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            // Example with selectMax 4: two images give three items with the add tile last; four
            // images give four items and no add tile.
            if (list.size() < selectMax) {
                return list.size() + 1;
            } else {
                return list.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (isShowAddItem(position)) {
                return TYPE_CAMERA;
            } else {
                return TYPE_PICTURE;
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = mInflater.inflate(R.layout.gv_filter_image, viewGroup, false);
            final ViewHolder holder = new ViewHolder(view);
            if (mItemClickListener != null)
                holder.itemView.setOnClickListener(v -> GridImageAdapter.this.mItemClickListener.onItemClick(holder.getAdapterPosition(), v));
            return holder;
        }

        /**
         * The add tile is the item at index list.size(), which exists only when getItemCount
         * returned size + 1; the ternary gives list.size() in both branches.
         */
        private boolean isShowAddItem(int position) {
            int size = list.size() == 0 ? 0 : list.size();
            return position == size;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_CAMERA) {
                holder.imgAdd.setImageResource(R.drawable.shangchuantupian);
                // The position is read when the click happens, so it stays correct after earlier
                // items have been removed.
                holder.imgAdd.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick(0, holder.getAdapterPosition()));
                // INVISIBLE hides the delete button but keeps its space, so add and image tiles
                // keep the same layout size.
                holder.ll_del.setVisibility(View.INVISIBLE);
                holder.imgAdd.setVisibility(View.VISIBLE);
                holder.mImg.setVisibility(View.GONE);
            } else {
                holder.imgAdd.setVisibility(View.GONE);
                holder.mImg.setVisibility(View.VISIBLE);
                holder.ll_del.setVisibility(View.VISIBLE);
                holder.ll_del.setOnClickListener(view -> mOnAddPicClickListener.onAddPicClick(1, holder.getAdapterPosition()));
                String media = list.get(position);
                LogUtils.d("" + media);
                // Glide loads the local path as a center-cropped bitmap, showing a grey
                // placeholder while it loads.
                Glide.with(mContext)
                        .load(media)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.color.headchar_grey)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.mImg);
            }
        }

        public interface OnItemClickListener {
            void onItemClick(int position, View v);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mItemClickListener = listener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * One layout serves both tile kinds; onBindViewHolder switches between them by
             * toggling the visibility of these three views.
             */
            RoundImageView mImg;
            LinearLayout ll_del;
            ImageView imgAdd;

            public ViewHolder(View view) {
                super(view);
                mImg = view.findViewById(R.id.fiv);
                ll_del = view.findViewById(R.id.ll_del);
                imgAdd = view.findViewById(R.id.imgAdd);
            }
        }

        /**
         * The type values are 0 for add and 1 for delete, as handled in FeedbackActivity.
         */
        public interface onAddPicClickListener {
            void onAddPicClick(int type, int position);
        }
    }
}

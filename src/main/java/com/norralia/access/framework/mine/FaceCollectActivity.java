/*
 * A face-photo screen. It shows an existing image from the "face" extra, lets the user pick one
 * local picture, and then either uploads it through the presenter or returns its path as the
 * result, depending on the isNeedUpload extra. The face field holds the shown image and is
 * replaced by each picked path. saveFacePic checks the current value of face before anything is
 * uploaded or returned.
 */
package com.norralia.access.framework.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.lib.sdk.image.Imageloader;
import com.android.lib.util.LogUtils;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseMvpActivity;
import com.norralia.access.helper.UIHelper;
import com.norralia.access.mvp.contract.FaceCollectContract;
import com.norralia.access.mvp.presenter.FaceCollectPresenter;

import java.util.List;

public class FaceCollectActivity extends BaseMvpActivity<FaceCollectPresenter> implements FaceCollectContract.FaceCollectView {


    @BindView(R.id.imgFace)
    ImageView imgFace;
    @BindView(R.id.tvChoosePic)
    TextView tvChoosePic;
    @BindView(R.id.tvSave)
    TextView tvSave;


    private static final int REQUEST_LIST_CODE = 1000;
    private boolean isNeedUpload = false;
    /**
     * Holds either the image passed in or the local path most recently picked; only a local path
     * can be saved.
     */
    private String face = "";


    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        isNeedUpload = extras.getBoolean("isNeedUpload", false);
        face = extras.getString("face");
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleWithBackAndMiddle(R.drawable.back2, "人脸采集");

        if (!TextUtils.isEmpty(face)) {
            Imageloader.loadMine(mContext, face, imgFace);
        }

        // In upload mode the save button reads "上传", and saving calls the presenter instead of
        // returning the path.
        if (isNeedUpload) {
            tvSave.setText("上传");
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_face_collect;
    }

    @Override
    public void updateFaceSuccess(String face) {
        tip("人脸采集成功" + face);
        finish();
    }

    @OnClick({R.id.tvChoosePic, R.id.tvSave})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvChoosePic:
                // Opens the single-picture picker; its answer arrives in onActivityResult under
                // REQUEST_LIST_CODE.
                UIHelper.showSelectSinglePic(this, REQUEST_LIST_CODE, true);
                break;
            case R.id.tvSave:
                saveFacePic();
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_LIST_CODE) {
                List<String> pathList = data.getStringArrayListExtra("result");
                // Each returned path is loaded and stored in turn, so when several come back, the
                // last one is kept.
                for (String path : pathList) {
                    LogUtils.d("照片========>" + path);
                    Imageloader.load(mContext, path, imgFace);
                    face = path;
                }
            }
        }

    }


    private void saveFacePic() {
        // An empty value or one starting with "http", such as the image passed in, counts as
        // nothing chosen, so the user must pick a local picture first.
        if (TextUtils.isEmpty(face) || face.startsWith("http")) {
            tip("请选择图片");
            return;
        }
        if (isNeedUpload) {
            // The screen closes only in updateFaceSuccess, so it stays open if the upload does not
            // succeed.
            mPresenter.updateFace(face);
        } else {
            Intent intent = new Intent();
            intent.putExtra("face", face);
            setResult(RESULT_OK, intent);
            finish();
        }


    }
}

/*
 * Profile tab for the logged-in user: it shows profile details, a grid of up to four photos stored
 * on Bmob, unread badges for job invitations and other messages, and entries to related screens.
 * Adding a photo runs pickPhoto, then onActivityResult twice (pick, then crop), then uploadPhoto,
 * savePhoto and getPhoto, which rebinds the grid through updatePhoto. Deleting goes from a grid
 * tap (which stores index and opens the popup) to delPhotoInfo, which removes the record, then
 * delPhoto, which removes the file and reloads. onResume counts unseen notices and marks them seen
 * locally; the clear methods hide the badges and write that state back. The photos list and index
 * are shared between the grid, the popup and these async callbacks.
 */
package com.renmeza.studentsqd.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.external.photo.util.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.adapter.PhotoGridAdapter;
import com.renmeza.studentsqd.bean.InformationBean;
import com.renmeza.studentsqd.bean.Photo;
import com.renmeza.studentsqd.bean.User;
import com.renmeza.studentsqd.ui.BaseActivity;
import com.renmeza.studentsqd.ui.HomeActivity;
import com.renmeza.studentsqd.ui.LoginRegisterActivity;
import com.renmeza.studentsqd.ui.MyCollectActivity;
import com.renmeza.studentsqd.ui.MyDynamicActivity;
import com.renmeza.studentsqd.ui.MyInformationActivity;
import com.renmeza.studentsqd.ui.MyJobInvitationActivity;
import com.renmeza.studentsqd.ui.MySchoolmateActivity;
import com.renmeza.studentsqd.ui.ShowImgActivity;
import com.renmeza.studentsqd.util.BitmapUtil;
import com.renmeza.studentsqd.util.ToastUtils;
import com.renmeza.studentsqd.view.MyProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as click listener for every tappable view and popup entry, dispatching on view id, and as
 * item listener for the photo grid.
 */
public class HomeMeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View mContent;
    private BaseActivity activity;
    private ImageView headImg;
    private TextView signOut;
    private View popupView;
    private PopupWindow popupWindow;
    private TextView meName;
    private TextView meSchool;
    private TextView meDepartment;
    private TextView meGrade;
    private ImageView meGender;
    private LinearLayout llPopup;
    private LinearLayout llLook;
    private LinearLayout llDelPhoto;
    private View me_layout_collect;
    private View me_layout_message;
    private View me_layout_dynamic;
    private View me_layout_friends;
    private User userInfo;
    private String imageUrl;
    private View me_job_invitation;
    private TextView me_is_look_job;
    private TextView me_is_look_message;
    private NoScrollGridView gvPhoto;
    private PhotoGridAdapter photoAdapter;
    /**
     * getPhoto replaces this list outright; the grid position checks and the popup actions all
     * index into it.
     */
    private List<Photo> photos = new ArrayList<>();
    private MyProgressDialog dialog;
    /**
     * Position of the photo whose popup is open; lookPhoto and delPhotoInfo read it.
     */
    private int index;
    /**
     * The two request codes let onActivityResult tell a gallery pick from a crop result.
     */
    private static final int REQUESTCODE_PICK = 0x01; // 相册
    private static final int REQUESTCODE_CUTTING = 0x02; // 图片裁切
    /**
     * The counts and bean lists are filled by getMessageDate and consumed by the two clear
     * methods.
     */
    private int jobInvitationNumber = 0;
    private int messageNumber = 0;
    private List<BmobObject> jobInvitationBean = new ArrayList<>();
    private List<BmobObject> messageBean = new ArrayList<>();

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host must be a BaseActivity; the clear methods also cast it to HomeActivity to reach
        // the home badge.
        this.activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContent = inflater.inflate(R.layout.fragment_home_me, null);
        headImg = (ImageView) mContent.findViewById(R.id.me_iv_head);
        signOut = (TextView) mContent.findViewById(R.id.sign_out);
        meName = (TextView) mContent.findViewById(R.id.me_tv_name);
        meSchool = (TextView) mContent.findViewById(R.id.me_tv_school);
        meDepartment = (TextView) mContent.findViewById(R.id.me_tv_department);
        meGender = (ImageView) mContent.findViewById(R.id.me_iv_gender);
        meGrade = (TextView) mContent.findViewById(R.id.me_tv_grade);
        me_layout_collect = mContent.findViewById(R.id.me_layout_collect);
        me_layout_message = mContent.findViewById(R.id.me_layout_message);
        me_job_invitation = mContent.findViewById(R.id.me_job_invitation);
        me_job_invitation.setOnClickListener(this);
        me_layout_dynamic = mContent.findViewById(R.id.me_layout_dynamic);
        me_layout_dynamic.setOnClickListener(this);
        me_is_look_job = (TextView) mContent.findViewById(R.id.me_is_look_job);
        me_is_look_job.setOnClickListener(this);
        me_is_look_message = (TextView) mContent.findViewById(R.id.me_is_look_message);
        me_is_look_message.setOnClickListener(this);
        me_layout_friends = mContent.findViewById(R.id.me_layout_friends);
        me_layout_friends.setOnClickListener(this);

        gvPhoto = (NoScrollGridView) mContent.findViewById(R.id.gv_photo);
        // A transparent selector removes the default highlight on grid taps.
        gvPhoto.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvPhoto.setOnItemClickListener(this);
        photoAdapter = new PhotoGridAdapter(activity);
        // Starts bound to the empty list; getPhoto swaps in the real photos.
        photoAdapter.setList(photos);
        gvPhoto.setAdapter(photoAdapter);
        dialog = new MyProgressDialog(activity, "");
        // The popup is built once here and reused for every photo tap.
        initPop();
        return mContent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        signOut.setOnClickListener(this);
        me_layout_collect.setOnClickListener(this);
        me_layout_message.setOnClickListener(this);
        //判断有没有用户信息（如果没有则表示没有登录）
        userInfo = CustomApplcation.user;
        if (userInfo != null) {
            String imgURL = userInfo.getFigureurl_qq_2();
            Log.i("Morgan", "imgURL:" + imgURL);
            String realName = userInfo.getRealName();
            String nickName = userInfo.getNickname();
            String school = userInfo.getSchoolName();
            String department = userInfo.getDepartmentName();
            String grade = userInfo.getSchoolDate();
            String gender = userInfo.getGender();
            // Any value other than the male string, including null, shows the women icon.
            if ("男".equals(gender)) {
                meGender.setImageResource(R.mipmap.me_men);
            } else {
                meGender.setImageResource(R.mipmap.me_women);
            }
            // Falls back to the nickname when the real name is null or empty.
            if ("".equals(realName) || (realName == null)) {
                meName.setText(nickName);
            } else {
                meName.setText(realName);
            }
            // Loading is skipped only for an empty URL.
            if (!"".equals(imgURL)) {
                ImageLoader.getInstance().displayImage(imgURL, headImg);
            }
            meSchool.setText(school);
            // For example, a school date of "2015-09" gives substring(2, 4) = "15", shown as
            // "15级"; null or shorter than four characters shows nothing.
            grade = grade != null && grade.length() >= 4 ? grade.substring(2, 4) + "级" : "";
            Log.i("Morgan", "grade为:" + grade);
            meGrade.setText(grade);
            meDepartment.setText(department);
            // Photos are loaded only for a logged-in user, since the query needs the user's
            // objectId.
            getPhoto();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are refreshed each time the tab resumes, for example when returning from a detail
        // screen.
        getMessageDate();
    }

    /**
     * 获取消息总数
     */
    private void getMessageDate() {
        // Counts and bean lists are reset before querying so repeated resumes do not add to
        // earlier totals.
        jobInvitationNumber = 0;
        messageNumber = 0;
        jobInvitationBean.clear();
        messageBean.clear();
        BmobQuery<InformationBean> query = new BmobQuery<>();
        // Only notices sent to the current user and not yet seen (isLook 0) are fetched.
        query.addWhereEqualTo("toUser", CustomApplcation.getUserInfo(activity));
        query.addWhereEqualTo("isLook", 0);
        query.findObjects(activity, new FindListener<InformationBean>() {
            @Override
            public void onSuccess(List<InformationBean> list) {
                for (int i = 0; i < list.size(); i++) {
                    InformationBean bean = list.get(i);
                    // Type 3 is counted as a job invitation and every other type as a message; for
                    // example, five notices with two of type 3 give 2 and 3. isLook is set to 1
                    // only in memory here and is saved when a clear method runs.
                    if (bean.getType() == 3 && bean.getIsLook() == 0) {
                        bean.setIsLook(1);
                        jobInvitationNumber++;
                        jobInvitationBean.add(bean);
                    } else if (bean.getType() != 3 && bean.getIsLook() == 0) {
                        bean.setIsLook(1);
                        messageNumber++;
                        messageBean.add(bean);
                    }
                }
                // This callback only makes badges visible; hiding them is left to the clear
                // methods.
                if (jobInvitationNumber > 0) {
                    me_is_look_job.setVisibility(View.VISIBLE);
                    me_is_look_job.setText("" + jobInvitationNumber);
                }
                if (messageNumber > 0) {
                    me_is_look_message.setVisibility(View.VISIBLE);
                    me_is_look_message.setText("" + messageNumber);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.i("Morgan", "获取消息数量失败" + msg);
            }
        });
    }

    /**
     * 清除消息个数
     */
    public void clearMessageNumber() {
        //判断另外一个消息是否被清除了，如果没有则不动小红点
        if (jobInvitationNumber == 0) {
            ((HomeActivity) activity).home_is_look.setVisibility(View.GONE);
        }
        // The home red dot was hidden above only if job invitations were already cleared; this
        // resets the message count and hides its badge.
        messageNumber = 0;
        me_is_look_message.setVisibility(View.GONE);
        BmobObject object = new BmobObject();
        // The message beans already carry isLook 1 from getMessageDate, so one batch update marks
        // them all seen on the server.
        object.updateBatch(activity, messageBean, new UpdateListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int i, String s) {
                Log.i("Morgan", "清除消息数量失败" + s);
            }
        });
    }

    /**
     * 清除招聘邀请个数
     */
    public void clearJobInvitationNumber() {
        // This mirrors clearMessageNumber: the home dot is hidden only if messages are already
        // cleared.
        if (messageNumber == 0) {
            ((HomeActivity) activity).home_is_look.setVisibility(View.GONE);
        }
        jobInvitationNumber = 0;
        me_is_look_job.setVisibility(View.GONE);
        BmobObject object = new BmobObject();
        // Sends the job-invitation beans, already set to isLook 1, in one batch.
        object.updateBatch(activity, jobInvitationBean, new UpdateListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int i, String s) {
                Log.i("Morgan", "清除消息数量失败" + s);
            }
        });
    }

    private void initPop() {
        popupView = LayoutInflater.from(activity).inflate(R.layout.pop_myphoto, null);
        // A full-screen, focusable popup takes all touches; llPopup is its background, and a tap
        // on it dismisses the popup.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        llLook = (LinearLayout) popupView.findViewById(R.id.ll_look);
        llDelPhoto = (LinearLayout) popupView.findViewById(R.id.ll_delPhoto);
        llPopup = (LinearLayout) popupView.findViewById(R.id.ll_popup);
        llLook.setOnClickListener(this);
        llDelPhoto.setOnClickListener(this);
        llPopup.setOnClickListener(this);

    }

    private void lookPhoto() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Every photo URL is passed, with index as the starting image, so the viewer can page
        // through the whole set.
        String[] imageUrls = new String[photos.size()];
        for (int c = 0; c < photos.size(); c++) {
            imageUrls[c] = photos.get(c).getPhotoUrl();
        }
        Bundle bundle = new Bundle();
        bundle.putStringArray("imageUrls", imageUrls);
        bundle.putInt("imageIndex", index);
        activity.startNextActivity(bundle, ShowImgActivity.class, false, BaseActivity.right_to_left);
    }

    private void delPhoto() {
        BmobFile file = new BmobFile();
        // Runs after the record is gone but before getPhoto replaces photos, so index still points
        // at the same entry.
        file.setUrl(photos.get(index).getPhotoUrl());
        file.delete(activity, new DeleteListener() {
            @Override
            public void onSuccess() {
                ToastUtils.toastSuccess(activity, "删除成功");
                // Both outcomes reload the list, so the grid reflects the server either way.
                getPhoto();
            }

            @Override
            public void onFailure(int i, String s) {
                getPhoto();
            }
        });
    }

    /**
     * 删除照片信息
     */
    private void delPhotoInfo() {
        // The record is deleted first; the file is removed only after that succeeds.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        Photo photo = new Photo();
        // A Photo carrying only the objectId is enough to name the record to delete.
        photo.setObjectId(photos.get(index).getObjectId());
        photo.delete(activity, new DeleteListener() {
            @Override
            public void onSuccess() {
                delPhoto();
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtils.toastFail(activity, "删除失败：" + s);
            }
        });
    }

    private void getPhoto() {
        BmobQuery<Photo> query = new BmobQuery<>();
        // Matches photos by the user's objectId.
        query.addWhereEqualTo("user", userInfo.getObjectId());
        query.findObjects(activity, new FindListener<Photo>() {
            @Override
            public void onSuccess(List<Photo> list) {
                // The returned list becomes the shared photos list, and updatePhoto rebinds the
                // grid to it.
                photos = list;
                updatePhoto();
            }

            @Override
            public void onError(int i, String s) {
                ToastUtils.toastFail(activity, "获取相册失败");
            }
        });
    }

    /**
     * 选择本地图片
     */
    private void pickPhoto() {
        // The result comes back to onActivityResult as REQUESTCODE_PICK.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(pickIntent, REQUESTCODE_PICK);
    }

    /**
     * 上传照片
     */
    private void uploadPhoto(File file) {
        // The dialog stays up through both upload and record save; it is dismissed on either
        // failure or after the save.
        dialog.show();
        dialog.setDialogText("上传中...");
        final BmobFile bmobFile = new BmobFile(file);
        bmobFile.uploadblock(activity, new UploadFileListener() {
            @Override
            public void onSuccess() {
                // The uploaded file's URL is passed to savePhoto through this field.
                imageUrl = bmobFile.getFileUrl(activity);
                savePhoto();
            }

            @Override
            public void onFailure(int i, String s) {
                dialog.dismiss();
                ToastUtils.toastFail(activity, s);
            }
        });
    }

    /**
     * 保存照片记录
     */
    private void savePhoto() {
        final Photo photo = new Photo();
        User user = new User();
        // The user is referenced by objectId only, linking the new record to the current user.
        user.setObjectId(userInfo.getObjectId());
        photo.setUser(user);
        photo.setPhotoUrl(imageUrl);
        photo.save(activity, new SaveListener() {
            @Override
            public void onSuccess() {
                dialog.dismiss();
                ToastUtils.toastSuccess(activity, "照片上传成功");
                // Reloading makes the new photo appear in the grid.
                getPhoto();
            }

            @Override
            public void onFailure(int i, String s) {
                dialog.dismiss();
                ToastUtils.toastFail(activity, "照片上传失败");
            }
        });
    }

    private void updatePhoto() {
        photoAdapter.setList(photos);
        // Setting the adapter again rebinds the grid to the newly set list.
        gvPhoto.setAdapter(photoAdapter);
    }

    /**
     * 处理选图和裁切的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTCODE_PICK:
                if (data != null) {
                    // Asks for a square 350 x 350 crop with return-data true, so the cropped
                    // bitmap comes back in the result extras under "data".
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(data.getData(), "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 350);
                    intent.putExtra("outputY", 350);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, REQUESTCODE_CUTTING);
                }
                break;
            case REQUESTCODE_CUTTING:
                if (data != null) {
                    // The crop result bitmap is written to a file by BitmapUtil, and that path is
                    // uploaded.
                    Bitmap bitmap = data.getExtras().getParcelable("data");
                    String imagePath = BitmapUtil.saveImage(bitmap, "StudentsQD/uploadTemp", "temp.png");
                    File file = new File(imagePath);
                    uploadPhoto(file);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_layout_dynamic:
                activity.startNextActivity(null, MyDynamicActivity.class, false, BaseActivity.right_to_left);
                break;
            case R.id.me_layout_message:
                // The badge is cleared before the message list opens, as the notices are treated
                // as seen.
                clearMessageNumber();
                activity.startNextActivity(null, MyInformationActivity.class, false, BaseActivity.right_to_left);
                break;
            case R.id.me_layout_collect:
                activity.startNextActivity(null, MyCollectActivity.class, false, BaseActivity.right_to_left);
                break;
            case R.id.me_job_invitation:
                clearJobInvitationNumber();
                activity.startNextActivity(null, MyJobInvitationActivity.class, false, BaseActivity.right_to_left);
                break;
            case R.id.me_layout_friends:
                activity.startNextActivity(null, MySchoolmateActivity.class, false, BaseActivity.right_to_left);
                break;
            case R.id.sign_out:
                // The session is ended before the login screen is shown.
                CustomApplcation.signOut(activity);
                activity.startNextActivity(null, LoginRegisterActivity.class, false, BaseActivity.bottom_to_top);
                break;
            case R.id.ll_popup:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.ll_look:
                lookPhoto();
                break;
            case R.id.ll_delPhoto:
                delPhotoInfo();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position photos.size() is treated as the add cell: with 3 photos, positions 0 to 2 open
        // the popup and position 3 picks a new one; with 4, it shows the limit toast.
        if (position == photos.size()) {
            if (photos.size() < 4) {
                pickPhoto();
            } else {
                ToastUtils.toastSuccess(activity, "临时最多上传4张");
            }
        } else {
            if (!popupWindow.isShowing()) {
                popupWindow.setAnimationStyle(R.style.PopupAnimation);
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                // index is set only when the popup opens, so taps made while it is showing do not
                // change the target photo.
                index = position;
            }
        }
    }
}

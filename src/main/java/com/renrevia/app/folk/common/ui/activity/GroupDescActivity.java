package com.renrevia.app.folk.common.ui.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.contacts.GroupDetailBean;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.GroupCreateParam;
import com.renrevia.app.folk.common.net.result.group.GroupCreateStatusResult;
import com.renrevia.app.folk.common.utils.MyToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * Shows or edits one text field of a group, its name or its description, chosen by type. It
 * defaults to the description.
 */
@EActivity(resName = "activity_group_brief")
public class GroupDescActivity extends BaseActivity {


    public static final int TYPE_NAME = 0;
    public static final int TYPE_BRIEF = 1;

    @ViewById(resName = "tv_right_title")
    TextView mTvRightTitle;
    @ViewById(resName = "et_content")
    EditText mEtContent;

    @ViewById(resName = "tv_num")
    TextView tv_num;

    @Extra
    String content;
    @Extra
    boolean edit = false;
    @Extra
    GroupDetailBean.ObjectBean group;

    @Extra
    int type = TYPE_BRIEF;
    private GroupDetailBean.ObjectBean groupNew;

    /**
     * When edit is false, the confirm button stays hidden and the field cannot take focus, so the
     * text is read-only.
     */
    @AfterViews
    void onInit() {
        if (edit) {
            mTvRightTitle.setVisibility(View.VISIBLE);
            mTvRightTitle.setText(R.string.confirm);
        }

        mEtContent.setText(content);
        mEtContent.setClickable(edit);
        mEtContent.setFocusable(edit);
        mEtContent.setFocusableInTouchMode(edit);

        // The input filters cap typing at the same maxima that checkParams enforces: 100
        // characters for the description, 15 for the name.
        if (type == TYPE_BRIEF) {
            setTitleText(R.string.group_summary);
            mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            tv_num.setVisibility(View.GONE);
        } else if (type == TYPE_NAME) {
            setTitleText(R.string.group_name_2);
            tv_num.setVisibility(View.GONE);
            mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        }
    }

    @Click(resName = "tv_right_title")
    void onClickView(View view) {
        int id = view.getId();
        // Saving needs edit mode and a group extra; without either, the click is ignored.
        if (id == R.id.tv_right_title && edit && group != null) {
            modifyGroup(group);
        }

    }

    private void modifyGroup(final GroupDetailBean.ObjectBean object) {
        if (!checkParams()) {
            return;
        }
        GroupCreateParam param = new GroupCreateParam(myPrefs.sessionId().get());
        param.setGroupId(object.getId());
        param.setGroupCategory(object.getGroupCategoryId());
        param.setValidate(object.getValidate());
        param.setHide(object.getHide());
        // groupNew is the same object as group, so the setters below change the passed-in group
        // directly, even for a save that fails. The unchanged-text checks read the text the screen
        // opened with, so such a save can be tried again.
        groupNew = group;

        if (type == TYPE_BRIEF) {
            // Unchanged text returns before the loading dialog and the request, and the screen
            // stays open.
            if (mEtContent.getText().toString().equals(content)) {
                return;//描述没有修改过，保存不走网络
            }
            param.setDescription(mEtContent.getText().toString());
            //更新其它位置
            groupNew.setDescription(mEtContent.getText().toString());
        } else if (type == TYPE_NAME) {
            if (mEtContent.getText().toString().equals(content)) {
                return;//名称没有修改过，保存不走网络
            }
            param.setName(mEtContent.getText().toString());
            //更新其它位置
            groupNew.setName(mEtContent.getText().toString());
        }
        showLoading("");
        Call<GroupCreateStatusResult> modifyCall = userBiz.groupSave(param);
        modifyCall.enqueue(new MyCallback<GroupCreateStatusResult>(this, modifyCall) {
            @Override
            public void onSuccessRequest(GroupCreateStatusResult result) {
                if (result.getData() != null) {
                    int status = result.getData().getStatus();
                    // Only status 1 saves locally and closes the screen. Any other status leaves
                    // the screen open with no message.
                    if (status == 1) {
                        updateToDb(groupNew);
                        MyToastUtils.showToast("保存成功");
                        Intent intent = new Intent();
                        if (type == TYPE_BRIEF) {
                            intent.putExtra("type", TYPE_BRIEF);
                        } else if (type == TYPE_NAME) {
                            intent.putExtra("type", TYPE_NAME);
                            groupNew.getThirdParty();
                            groupNew.getUserThirdParty();
                            groupNew.getName();
                        }
                        // The caller receives result code 1, with "type" and the new text under
                        // the key "1".
                        intent.putExtra("1", mEtContent.getText().toString()
                        );
                        setResult(1, intent);//回传群描述
                        finish();
                    }
                }
            }

            @Override
            public void afterRequest() {
                closeLoading();
            }

            @Override
            public void onFailureRequest(Call<GroupCreateStatusResult> call, Throwable t) {
                closeLoading();

            }
        });
    }

    /**
     * Returns false without a toast when isEmptyText is true. Otherwise the length must be 2 to 15
     * for a name and 2 to 100 for anything else. For example, a one-character name shows
     * "请输入2-15个字". Length counts Java chars, so a character outside the BMP counts as two.
     */
    private boolean checkParams() {
        boolean valid = false;
        if (!isEmptyText(mEtContent)) {
            String content = mEtContent.getText().toString();
            if (type == TYPE_NAME) {
                if (content.length() < 2 || content.length() > 15) {
                    String errorToast = String.format("请输入%d-%d个字", 2, 15);
                    MyToastUtils.showToast(errorToast);
                    return valid;
                }
            } else {
                if (content.length() < 2 || content.length() > 100) {
                    String errorToast = String.format("请输入%d-%d个字", 2, 100);
                    MyToastUtils.showToast(errorToast);
                    return valid;
                }
            }
            valid = true;
        }
        return valid;
    }
}

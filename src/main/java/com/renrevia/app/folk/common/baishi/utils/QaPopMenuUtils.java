/*
 * Shows a popup menu for a comment item with a copy entry and, when allowed, a delete entry.
 * showItemPopMenu first calls initPopActions, which rebuilds the shared static action list. The
 * list view's click handler later indexes that same list by row position, runs the chosen action
 * with the group, child and id captured at show time, and dismisses the static window. All state
 * is static, so each call replaces the actions, adapter, list and window left by the previous one.
 */
package com.renrevia.app.folk.common.baishi.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.qcloud.uikit.common.utils.PopWindowUtil;
import com.tencent.qcloud.uikit.common.utils.UIUtils;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.myhometown.action.PopActionClickListener;
import com.renrevia.app.folk.common.myhometown.action.PopMenuAction;
import com.renrevia.app.folk.common.myhometown.action.PopMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class QaPopMenuUtils {

    public interface OnCommentActionListener{
        void onComment(int groupPosition,int childPosition,long id,String content);
        void onComment(int groupPosition,long id,String content);
        void onDelete(int groupPosition,int childPosition,long id);
        void onDelete(int groupPosition,long id);
        void onGroupLike(int groupPosition,long id);
        void onGroupAdopt(int groupPosition,long id);
    }

    private static PopupWindow mPopWindow;
    private final static int POP_ITEM_HEIGHT = 40;
    private static PopMenuAdapter mItemMenuAdapter;

    protected static ListView mItemPopMenuList;
    private static List<PopMenuAction> mMessagePopActions = new ArrayList<>();

    /**
     * A null msg yields an empty list, which makes showItemPopMenu return without showing
     * anything. Otherwise copy is added first, so copy is row 0 and delete, when present, is row
     * 1.
     */
    protected static void initPopActions(final String msg, boolean canDelete, final Context context, final OnCommentActionListener onActionListener){
        if(msg != null) {
            List<PopMenuAction> actions = new ArrayList<>();

            PopMenuAction action = new PopMenuAction();
            action.setActionName("复制");
            action.setActionClickListener(new PopActionClickListener() {
                @Override
                public void onActionClick(Object data, int groupPosition, int childPosition, long id) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("folk", msg);
                    clipboard.setPrimaryClip(clipData);
                }
            });
            actions.add(action);

            if(canDelete) {
                PopMenuAction deleteAction = new PopMenuAction();
                deleteAction.setActionName("删除");
                deleteAction.setActionClickListener(new PopActionClickListener() {
                    @Override
                    public void onActionClick(Object data, int groupPosition, int childPosition, long id) {
                        // Forwards to the three-argument onDelete. onActionListener is not checked
                        // for null, so a null listener fails here only when delete is tapped.
                        onActionListener.onDelete(groupPosition, childPosition, id);
                    }
                });
                actions.add(deleteAction);
            }

            // A whole new list is assigned rather than the old one being edited, so the previous
            // list object is left unchanged.
            mMessagePopActions = actions;
        } else {
            mMessagePopActions = new ArrayList<>();
        }
    }

    public static void showItemPopMenu(Context context,OnCommentActionListener onActionListener,String content,boolean canDelete,View view,final int groupPosition,final int childPosition,final long itemId){
        initPopActions(content, canDelete, context, onActionListener);

        // 弹窗自身的高度
        int ownHeight;

        // 锚点控件的位置和高度
        int parentLeft;
        int parentTop;
        int parentHeight;

        int[] location = new int[2];
        // Gives the anchor's top-left corner in screen coordinates. getMeasuredHeight returns 0 if
        // the view has not yet been measured.
        view.getLocationOnScreen(location);
        // 获取在整个屏幕内的绝对坐标
        parentLeft = location[0];
        parentTop = location[1];
        parentHeight = view.getMeasuredHeight();

        // This check comes after initPopActions, so a null content stops here, before any layout
        // is inflated or window created.
        if (mMessagePopActions.size() == 0) {
            return;
        }
        View itemPop = View.inflate(context, R.layout.pop_menu_layout, null);
        mItemPopMenuList = (ListView) itemPop.findViewById(R.id.pop_menu_list);
        mItemPopMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position maps straight to a list index because the adapter is given this
                // same list.
                PopMenuAction action = mMessagePopActions.get(position);
                if(action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick("",groupPosition,childPosition,itemId);
                }
                // Reads the static field at click time. It is assigned at the end of
                // showItemPopMenu, before any row can be tapped.
                mPopWindow.dismiss();
            }
        });

        // The height assumes every row is exactly POP_ITEM_HEIGHT dp high. For example, two rows
        // at density 3 give 2 × 120 = 240 px.
        ownHeight = mMessagePopActions.size() * UIUtils.getPxByDp(POP_ITEM_HEIGHT);
        mItemMenuAdapter = new PopMenuAdapter();
        mItemPopMenuList.setAdapter(mItemMenuAdapter);
        mItemMenuAdapter.setDataSource(mMessagePopActions);

        int x = parentLeft;
        int y = parentTop - ownHeight;
        // 上方空间不足时显示在控件下方
        if(y < 50){
            y = y + ownHeight + parentHeight;
        }

        mPopWindow = PopWindowUtil.popupWindow(itemPop, 0, x, y);
    }
}

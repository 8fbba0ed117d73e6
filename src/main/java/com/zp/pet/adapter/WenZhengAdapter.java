/*
 * Builds consultation rows from WenZhengBean items. Each row combines bean fields, the IM client's
 * unread count for the bean's IM id, and two adapter-wide flags. TYPE chooses between the TYPE 0
 * display of reply states and a countdown and the other display. PAY shows the pay/comment bar and
 * suppresses the countdown. Taps on pay and comment go to the inherited onItemClickListener with
 * codes 0 and 1, while an expiring countdown goes to onMyListener instead. Later steps in
 * getExView override earlier ones, so their order decides what each row finally shows.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.WenZhengBean;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.util.DateUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.CountdownView;
import com.zp.pet.view.RoundImageView;

import java.util.ArrayList;

public class WenZhengAdapter extends MyBaseAdapter<WenZhengBean> {

    /**
     * Applies to every row. 0 selects the reply-state and countdown display, and any other value
     * selects the other one. A change only shows on rows bound after it is set.
     */
    private int TYPE = 0;

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    /**
     * When true, every row shows ll_paycomm and no countdown is started.
     */
    private boolean PAY = false;

    public void setPAY(boolean PAY) {
        this.PAY = PAY;
    }

    public WenZhengAdapter(Context context, ArrayList<WenZhengBean> beans) {
        super(context, beans);
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_wenzheng, parent, false);
        }
        RoundImageView iv_head = ViewHolder.get(view, R.id.iv_head);
        TextView tv_name = ViewHolder.get(view, R.id.tv_name);
        final TextView tv_state = ViewHolder.get(view, R.id.tv_state);
        TextView tv_time = ViewHolder.get(view, R.id.tv_time);
        TextView tv_message = ViewHolder.get(view, R.id.tv_message);
        TextView dot_ll = ViewHolder.get(view, R.id.dot_ll);
        LinearLayout ll_paycomm = ViewHolder.get(view, R.id.ll_paycomm);
        LinearLayout ll_countview = ViewHolder.get(view, R.id.ll_countview);
        TextView tv_pay = ViewHolder.get(view, R.id.tv_pay);
        TextView tv_comm = ViewHolder.get(view, R.id.tv_comm);
        CountdownView main_time = ViewHolder.get(view, R.id.main_time);
        ImageLoader.getInstance().displayImage(beans.get(position).getHeadimg(),
                iv_head,
                DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
        tv_name.setText(beans.get(position).getName());
        // Rows with no conversation for the bean's IM id count as 0 unread and hide the badge.
        int UnreadMsgCount = 0;
        if (EMClient.getInstance().chatManager().getConversation(beans.get(position).getIM()) != null) {
            UnreadMsgCount = EMClient.getInstance().chatManager().getConversation(beans.get(position).getIM()).getUnreadMsgCount();
        }
        if (UnreadMsgCount > 0) {
            dot_ll.setVisibility(View.VISIBLE);
            // The badge is capped at two digits: 150 unread shows 99+, and 5 shows 5.
            if (UnreadMsgCount > 99) {
                dot_ll.setText("99+");
            } else {
                dot_ll.setText(UnreadMsgCount + "");
            }
        } else {
            dot_ll.setVisibility(View.GONE);
        }
        // These are reset on each bind because a recycled row may keep the countdown or a hidden
        // pay button from its last position. Later branches hide them again only where needed.
        ll_countview.setVisibility(View.GONE);
        tv_pay.setVisibility(View.VISIBLE);
        if (TYPE == 0) {
            if (beans.get(position).getState().equals("0")) {
                tv_state.setText("未回复");
            } else {
                tv_state.setText("已回复");
            }
            tv_state.setVisibility(View.VISIBLE);
            if (!PAY && beans.get(position).getState().equals("0")) {
                // due time is given in seconds, elapsed time in milliseconds
                long dif = DateUtil.getDif2(beans.get(position).getAddtime());
                // Appending "000" to the seconds string scales it to milliseconds before parsing,
                // so "600" becomes 600000.
                float adif = MyUtil.string2float(beans.get(position).getDue_time() + "000");
                // A dif of -1 is treated as no usable elapsed time and skips the countdown. With
                // 600000 ms allowed and 120000 ms elapsed, the countdown starts at 480000 ms. Once
                // elapsed time reaches the limit, the countdown stays hidden.
                if (dif != -1 && dif < adif) {
                    ll_countview.setVisibility(View.VISIBLE);
                    main_time.start((long) (adif - dif));
                    main_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd() {
                            // Countdown expiry is reported through onMyListener, not the tap
                            // listener, with code 0 and an empty extra.
                            if (onMyListener != null) {
                                onMyListener.onItemClick(0, position, "");
                            }
                        }
                    });
                }
            }
        } else {
            // For a non-zero TYPE, an unreplied row hides both actions and shows 未回复, and a
            // replied row hides the state label.
            if (beans.get(position).getState().equals("0")) {
                tv_comm.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_state.setText("未回复");
                tv_state.setVisibility(View.VISIBLE);
            } else {
                tv_state.setVisibility(View.GONE);
            }

        }
        if (PAY) {
            ll_paycomm.setVisibility(View.VISIBLE);
        } else {
            ll_paycomm.setVisibility(View.GONE);
        }
        // && binds tighter than ||, so the comment button is hidden when the row is already
        // commented, or when TYPE is non-zero and the row is unreplied. The second part keeps the
        // earlier hiding for unreplied non-zero-TYPE rows from being undone here.
        if (beans.get(position).isHasCommend() || TYPE != 0 && beans.get(position).getState().equals("0")) {
            tv_comm.setVisibility(View.GONE);
        } else {
            tv_comm.setVisibility(View.VISIBLE);
        }
        // Status "2" overrides everything above: the label text becomes 已失效 and both actions are
        // hidden, while the label's visibility stays as set earlier. Comparing from the literal
        // means a null status simply does not match.
        if ("2".equals(beans.get(position).getStatus())) {
            tv_state.setText("已失效");
            tv_comm.setVisibility(View.GONE);
            tv_pay.setVisibility(View.GONE);
        }
        tv_message.setText("宠物病症:" + beans.get(position).getContent());
        tv_time.setText(DateUtil.longToString(beans.get(position).getAddtime()));
        // Both listeners are rebound on each bind so recycled rows report their current position.
        // Pay sends code 0 and comment sends code 1, each with an empty extra.
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(0, position, "");
                }
            }
        });
        tv_comm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(1, position, "");
                }
            }
        });
        return view;
    }

}

/*
 * Drives a user-center list in which position 0 is a profile header filled from keyMap.get(0), and
 * every later position is a recommendation grid filled from keyMap.get(1). Binding the header
 * copies its values into adapter fields. Those fields are shared with the click listeners, so
 * isLogin and walletAccount always reflect the most recent header bind. Most header taps open a
 * screen only when isLogin is true and otherwise call startLogin. The recommendation row hosts a
 * nested two-column adapter and hands its add-to-cart taps to an AddShopCarListener supplied by
 * the caller.
 */
package com.calrabex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrabex.R;
import com.calrabex.base.GridSpaceItemDecoration;
import com.calrabex.bean.MemberInfo;
import com.calrabex.componet.main.pindan.SpellOrderListActivity;
import com.calrabex.componet.type.good.GoodsDetailActivity;
import com.calrabex.componet.usercenter.collect.MineCollectActivity;
import com.calrabex.componet.usercenter.member.MemberActivity;
import com.calrabex.componet.usercenter.order.MineOrderActivity;
import com.calrabex.componet.usercenter.setting.SettingActivity;
import com.calrabex.componet.usercenter.user.LoginActivity;
import com.calrabex.componet.usercenter.user.MineChapiaoActivity;
import com.calrabex.componet.usercenter.user.RefrenceListActivity;
import com.calrabex.componet.usercenter.user.ShareAppActivity;
import com.calrabex.componet.usercenter.wallet.MineChaBiActivity;
import com.calrabex.componet.usercenter.wallet.MineWalletActivity;
import com.calrabex.utils.ConstantUtils;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToolUtil;

import java.util.List;
import java.util.Map;

public class MineFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context                        mContext;
    /**
     * One entry per row. Entry 0 maps keys 0 to 12 to the header's String values, and entry 1
     * holds the recommended goods list under key 1. The list's size is also the item count.
     */
    private       List<Map<Integer, ?>>    keyMap;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int                      HEADER       = 0;
    private final int                      RECOMAND     = 1;
    /**
     * Shared by the header listeners and the recommendation add-to-cart listener. Because it
     * starts false, any tap before the first header bind leads to login.
     */
    private       boolean                  isLogin      = false;
    /**
     * These header values are refreshed on each header bind. setUserInfo reads them from here, and
     * the wallet listeners read walletAccount at tap time rather than at bind time.
     */
    private       String                   noReceiptCount;
    private       String                   noTakesCount;
    private       String                   noPayCount;
    private       String                   avator;
    private       String                   cardQuan;
    private       String                   kardMoney;
    private       String                   walletAccount;
    private       String                   rank;
    private       String                   isCenter;
    private       String                   chabi;
    private       String                   chapiao;
    private       String                   score;
    /**
     * Optional. While it is null, an add-to-cart tap that passes the login check does nothing.
     */
    private AddShopCarListener mListener;

    public MineFragmentAdapter(Context context, List<Map<Integer, ?>> keyMap) {
        this.mContext = context;
        this.keyMap = keyMap;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only for a view type other than HEADER or RECOMAND, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == HEADER) {
            // Inflated through getView with no parent, so the RecyclerView does not supply the
            // layout params.
            View view = getView(R.layout.user_center_top);
            holder = new UserCenterHolder(view);
        } else if (viewType == RECOMAND) {
            View view = getView(R.layout.user_center_recommand);
            holder = new UserRecommandHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserCenterHolder) {
            UserCenterHolder userHolder = (UserCenterHolder) holder;
            // Key order in entry 0 is 0 unpaid count, 1 receipt count, 2 takes count, 3 login
            // status, 4 avatar, 5 to 7 card and wallet values, 8 chabi, 9 chapiao, 10 score, 11
            // rank and 12 center flag. Each cast throws ClassCastException if the stored value is
            // not a String.
            noPayCount = (String) keyMap.get(0).get(0);
            noReceiptCount = (String) keyMap.get(0).get(1);
            noTakesCount = (String) keyMap.get(0).get(2);
            String loginStatus = (String) keyMap.get(0).get(3);
            avator = (String) keyMap.get(0).get(4);
            cardQuan = (String) keyMap.get(0).get(5);
            kardMoney = (String) keyMap.get(0).get(6);
            walletAccount = (String) keyMap.get(0).get(7);
            rank = (String) keyMap.get(0).get(11);
            isCenter = (String) keyMap.get(0).get(12);
            chabi = (String) keyMap.get(0).get(8);
            chapiao = (String) keyMap.get(0).get(9);
            score = (String) keyMap.get(0).get(10);
            // "3" marks a logged-in user, "4" a logged-out one
            if (loginStatus.equals("3")) {
                isLogin = true;
            } else if (loginStatus.equals("4")) {
                isLogin = false;
            }
            // Runs only after isLogin is settled, because setUserInfo chooses the nickname and
            // center labels from it. A status other than "3" or "4" keeps the value left by the
            // previous bind.
            setUserInfo(userHolder);
        } else if (holder instanceof UserRecommandHolder) {
            UserRecommandHolder userRecommandHolder = (UserRecommandHolder) holder;
            // Unchecked cast of entry 1, key 1. Every non-zero position reads this same entry. For
            // example, a keyMap of size 3 shows the same goods list at both positions 1 and 2.
            List<MemberInfo.MemberInfoBean.GoodsBean> recomands = (List<MemberInfo.MemberInfoBean.GoodsBean>) keyMap.get(1).get(1);
            userRecommandHolder.setRecomandInfo(recomands);
        }
    }

    /**
     * Fills the header views from the fields copied in onBindViewHolder, then attaches the click
     * listeners. A view holds one click listener, so each rebind replaces the previous listeners
     * instead of stacking them.
     */
    private void setUserInfo(UserCenterHolder holder) {
        // Each count is appended to its localized label. For example, a noReceiptCount of "2"
        // shows the pending-shipment label followed by 2. Note that tv_noevalCount shows
        // noPayCount under the pending-order label.
        holder.tv_noReceiptCount.setText(mContext.getString(R.string.pending_shipment) + noReceiptCount);
        holder.tv_noevalCount.setText(mContext.getString(R.string.pending_order) + noPayCount);
        holder.tv_noTakesCount.setText(mContext.getString(R.string.pending_receipt) + noTakesCount);
        holder.tv_chabi.setText(chabi);
        holder.tv_chapiao.setText(chapiao);
        holder.tv_wallet.setText(walletAccount);
        holder.tv_rank.setText(rank);
        holder.tv_score.setText(score);
        // A null or empty avatar shows the bundled default picture. Otherwise Glide loads the
        // avatar cropped to a circle and shows the default picture until loading finishes.
        if (avator == null || avator.equals("")) {
            holder.iv_header.setImageResource(R.mipmap.pic_default_header);
        } else {
            Glide.with(mContext).load(avator).apply(RequestOptions
                    .bitmapTransform(new CircleCrop())
                    .placeholder(R.mipmap.pic_default_header))
                    .into(holder.iv_header);
        }
        // When logged in, the nickname comes from the SharedPreferences key "userName", defaulting
        // to empty. A center flag of "1" shows the service-center label, and "0" or "2" shows the
        // non-service-center label. Any other flag leaves whatever text the recycled view already
        // held. When logged out, the nickname shows a login prompt and the center label is
        // cleared.
        if (isLogin) {
            holder.tv_nickName.setText((String) SharedPreferencesUtil.getData("userName", ""));
            if (isCenter.equals("1")) {
                holder.tv_isCenter.setText("服务中心");
            } else if (isCenter.equals("2")) {
                holder.tv_isCenter.setText("非服务中心");
            } else if (isCenter.equals("0")) {
                holder.tv_isCenter.setText("非服务中心");
            }
        } else {
            holder.tv_nickName.setText("请登录");
            holder.tv_isCenter.setText("");
        }
        // The four order shortcuts all open MineOrderActivity. They differ only in the state
        // constant passed under ConstantUtils.TAG_FRAGMENT.
        holder.rl_pending_shipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, MineOrderActivity.class);
                    intent.putExtra(ConstantUtils.TAG_FRAGMENT, ConstantUtils.ORDER_STAET_PAID);
                    mContext.startActivity(intent);
                } else {
                    startLogin();
                }
            }
        });
        holder.rl_all_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, MineOrderActivity.class);
                    intent.putExtra(ConstantUtils.TAG_FRAGMENT, ConstantUtils.ORDER_STAET_ALL);
                    mContext.startActivity(intent);
                } else {
                    startLogin();
                }
            }
        });
        holder.rl_pending_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, MineOrderActivity.class);
                    intent.putExtra(ConstantUtils.TAG_FRAGMENT, ConstantUtils.ORDER_STAET_UNPAID);
                    mContext.startActivity(intent);
                } else {
                    startLogin();
                }
            }
        });
        holder.rl_pending_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, MineOrderActivity.class);
                    intent.putExtra(ConstantUtils.TAG_FRAGMENT, ConstantUtils.ORDER_STAET_UNRECEIVED);
                    mContext.startActivity(intent);
                } else {
                    startLogin();
                }
            }
        });
        holder.iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    mContext.startActivity(new Intent(mContext, SettingActivity.class));
                } else {
                    startLogin();
                }
            }
        });
        holder.iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, SettingActivity.class);
                    mContext.startActivity(intent);
                } else {
                    startLogin();
                }
            }
        });
        // This entry and ll_yue both open the wallet screen, passing walletAccount under "yue" as
        // it stands when tapped.
        holder.rl_shop_ruzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, MineWalletActivity.class);
                    intent.putExtra("yue", walletAccount);
                    mContext.startActivity(intent);
                } else {
                    startLogin();
                }
            }
        });
        holder.rl_mine_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, MineCollectActivity.class);
                    mContext.startActivity(intent);
                } else {
                    startLogin();
                }
            }
        });
        // Opens the same collect screen as rl_mine_collect.
        holder.rl_mine_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, MineCollectActivity.class);
                    mContext.startActivity(intent);
                } else {
                    startLogin();
                }
            }
        });
        holder.ll_chabi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, MineChaBiActivity.class);
                    mContext.startActivity(intent);
                } else {
                    startLogin();
                }
            }
        });
        holder.rl_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, SpellOrderListActivity.class);
                    mContext.startActivity(intent);
                } else {
                    startLogin();
                }
            }
        });
        holder.ll_yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, MineWalletActivity.class);
                    intent.putExtra("yue", walletAccount);
                    mContext.startActivity(intent);
                } else {
                    startLogin();
                }
            }
        });
        holder.ll_chapiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, MineChapiaoActivity.class);
                    mContext.startActivity(intent);
                } else {
                    startLogin();
                }
            }
        });
        holder.ll_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, MemberActivity.class);
                    mContext.startActivity(intent);
                } else {
                    startLogin();
                }
            }
        });
        // The only header tap without a login check. It dials a fixed number through
        // ToolUtil.dialPhone.
        holder.rl_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolUtil.dialPhone(mContext, "4001234567");
            }
        });
        holder.rl_receivables.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, RefrenceListActivity.class);
                    mContext.startActivity(intent);
                } else {
                    startLogin();
                }
            }
        });
        holder.rl_share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, ShareAppActivity.class);
                    mContext.startActivity(intent);
                } else {
                    startLogin();
                }
            }
        });
    }

    /**
     * Shared login entry for every gated tap in both holders. It puts the int 1 under "type" in a
     * Bundle and starts LoginActivity from mContext.
     */
    public void startLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // One header row plus one recommendation row for each further entry, so an empty keyMap
        // shows nothing.
        return keyMap.size();
    }

    private View getView(int layout) {
        // With a null root, the inflated view is not attached to any parent here. The RecyclerView
        // attaches it later.
        View inflate = View.inflate(mContext, layout, null);
        return inflate;
    }

    /**
     * Only looks up views and holds no binding logic, since all text and listeners are set by
     * setUserInfo. Some field names differ from their ids: tv_rank is found by R.id.tv_user_rank
     * and tv_wallet by R.id.tv_yue.
     */
    public static class UserCenterHolder extends RecyclerView.ViewHolder {
        private TextView         tv_nickName;
        private ImageView        iv_header;
        private ImageView        iv_setting;
        private RelativeLayout   rl_pending_order,
                rl_pending_shipment,
                rl_pending_receipt,
                rl_mine_collect,
                rl_mine_shop,
                rl_shop_ruzhu,
                rl_all_order;
        private TextView         tv_noTakesCount,
                tv_noevalCount,
                tv_noReceiptCount;
        private RelativeLayout   rl_customer_service;
        private LinearLayout     ll_yue,
                ll_chabi,
                ll_chapiao,
                ll_score;
        private TextView         tv_rank;
        private RelativeLayout   rl_account;
        private RelativeLayout   rl_receivables;
        private RelativeLayout   rl_share_app;
        private TextView         tv_isCenter,
                                 tv_chabi,
                                 tv_chapiao,
                                 tv_score,
                                 tv_wallet;

        public UserCenterHolder(@NonNull View itemView) {
            super(itemView);
            tv_nickName = itemView.findViewById(R.id.tv_nickName);
            iv_header = itemView.findViewById(R.id.iv_header);
            iv_setting = itemView.findViewById(R.id.iv_setting);
            rl_pending_order = itemView.findViewById(R.id.rl_pending_order);
            rl_pending_shipment = itemView.findViewById(R.id.rl_pending_shipment);
            rl_pending_receipt = itemView.findViewById(R.id.rl_pending_receipt);
            rl_mine_collect = itemView.findViewById(R.id.rl_mine_collect);
            rl_mine_shop = itemView.findViewById(R.id.rl_mine_shop);
            rl_shop_ruzhu = itemView.findViewById(R.id.rl_shop_ruzhu);
            rl_all_order = itemView.findViewById(R.id.rl_all_order);
            tv_noTakesCount = itemView.findViewById(R.id.tv_noTakesCount);
            tv_noevalCount = itemView.findViewById(R.id.tv_noevalCount);
            tv_noReceiptCount = itemView.findViewById(R.id.tv_noReceiptCount);
            rl_customer_service = itemView.findViewById(R.id.rl_customer_service);
            ll_yue = itemView.findViewById(R.id.ll_yue);
            ll_chabi = itemView.findViewById(R.id.ll_chabi);
            ll_chapiao = itemView.findViewById(R.id.ll_chapiao);
            ll_score = itemView.findViewById(R.id.ll_score);
            tv_rank = itemView.findViewById(R.id.tv_user_rank);
            rl_account = itemView.findViewById(R.id.rl_account);
            rl_receivables = itemView.findViewById(R.id.rl_receivables);
            rl_share_app = itemView.findViewById(R.id.rl_share_app);
            tv_isCenter = itemView.findViewById(R.id.tv_is_center);
            tv_chabi = itemView.findViewById(R.id.tv_chabi);
            tv_chapiao = itemView.findViewById(R.id.tv_chapiao);
            tv_score = itemView.findViewById(R.id.tv_score);
            tv_wallet = itemView.findViewById(R.id.tv_yue);
        }
    }

    /**
     * Not static because its constructor and listeners use mContext, isLogin, mListener and
     * startLogin from the enclosing adapter.
     */
    public class UserRecommandHolder extends RecyclerView.ViewHolder {
        private RecyclerView rv_recommands;
        private UserRecommandAdapter mAdapter;

        public UserRecommandHolder(@NonNull View itemView) {
            super(itemView);
            rv_recommands = itemView.findViewById(R.id.rv_recommand);
            // Two-column grid. The spacing decoration is given the same span count of 2 and a
            // spacing taken from the dp_10 dimension.
            rv_recommands.setLayoutManager(new GridLayoutManager(mContext, 2));
            // Starts with no data. setRecomandInfo supplies the list on each bind.
            mAdapter = new UserRecommandAdapter(R.layout.item_recomand, null);
            int spacing = (int) mContext.getResources().getDimension(R.dimen.dp_10);
            rv_recommands.addItemDecoration(new GridSpaceItemDecoration(2, spacing, true));
            rv_recommands.setAdapter(mAdapter);
        }

        /**
         * Replaces the nested adapter's data and re-registers both listeners on every bind. Each
         * listener captures the recomands list passed in, so the positions it receives index into
         * that same list.
         */
        private void setRecomandInfo(List<MemberInfo.MemberInfoBean.GoodsBean> recomands) {
            mAdapter.setNewData(recomands);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Bundle bundle = new Bundle();
                    // The tapped item's goods_id is passed to GoodsDetailActivity as an int under
                    // "goodId".
                    bundle.putInt("goodId", recomands.get(position).getGoods_id());
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only taps on the rl_add_shop child are handled. Other child ids are ignored.
                    if (view.getId() == R.id.rl_add_shop) {
                        // The login check reads isLogin at tap time, so it follows the latest
                        // header bind rather than the state when this row was bound.
                        if (isLogin) {
                            if (mListener != null) {
                                mListener.addShop(recomands.get(position).getGoods_id());
                            }
                        } else {
                            startLogin();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, and every other position is a recommendation row.
        if (position == 0) {
            return HEADER;
        } else {
            return RECOMAND;
        }
    }

    /**
     * May be set or replaced at any time, because the add-to-cart listener reads mListener only
     * when tapped.
     */
    public void setAddShopCarListener(AddShopCarListener listener) {
        mListener = listener;
    }

    /**
     * Called with the goods_id of the recommended item whose add-to-cart child was tapped while
     * logged in.
     */
    public interface AddShopCarListener {
        void addShop(int id);
    }
}

/*
 * Drives a shopping-cart screen as an expandable list in which each group is a store (CartValBean)
 * and each child is one of its goods (GoodsBean). The select flags on those beans are the only
 * selection state. setData supplies the list. getGroupView recomputes each store checkbox and the
 * select-all checkbox from the goods flags, and it binds the outer select-all, checkout and delete
 * controls. getChildView binds each item's checkbox and its plus and minus buttons. Every
 * selection or quantity change edits the beans, then calls changeTotalPrice to refresh the count
 * and total, and notifyDataSetChanged to redraw the rows from the beans.
 */
package com.calrabex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.bean.ShopCarResult;
import com.calrabex.bean.ShopCarResult.CartValBean;
import com.calrabex.bean.ShopCarResult.CartValBean.GoodsBean;
import com.calrabex.componet.shopcar.ShopCarConfirmOrderActivity;
import com.calrabex.network.glide.GlideUtils;
import com.calrabex.utils.ToastUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewShopCarAdapter extends BaseExpandableListAdapter {
    private Context mcontext;
    private List<ShopCarResult.CartValBean> mGroups;
    /**
     * The select-all, checkout and delete controls sit outside the list; the adapter only receives
     * them and rebinds their click listeners each time a group row is drawn.
     */
    private ImageView allSelect;
    private Button btnOrder;
    private TextView btnDelete;
    private TextView tv_total_price;
    private OnDeleteListener mDeleteListener;
    private OnChangeCountListener mChangeCountListener;

    /**
     * Cached select-all state, recomputed in getGroupView and flipped by the select-all click; if
     * no store holds any goods, the recompute leaves it as it was.
     */
    private boolean isSelectAll = false;


    public NewShopCarAdapter(Context context, ImageView allSelect, Button btFinish, TextView btnDelete, TextView tv_total_price) {
        mcontext = context;
        this.allSelect = allSelect;
        this.btnOrder = btFinish;
        this.btnDelete = btnDelete;
        this.tv_total_price = tv_total_price;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the selection and quantity edits below
     * write straight into the caller's beans.
     */
    public void setData(List<ShopCarResult.CartValBean> groups) {

        mGroups = groups;
        notifyDataSetChanged();

    }

    @Override
    public int getGroupCount() {
        // A null or empty list gives zero groups, so nothing is drawn until setData supplies
        // stores.
        if (mGroups != null && mGroups.size() > 0) {
            return mGroups.size();
        }
        return 0;
    }

    //返回每个组里孩子的数量
    public int getChildrenCount(int groupPosition) {
        // A store whose goods list is null or empty gets no children but still shows its header.
        if (mGroups.get(groupPosition).getGoods() != null && mGroups.get(groupPosition).getGoods().size() > 0) {
            return mGroups.get(groupPosition).getGoods().size();
        }
        return 0;
    }


    //获取每个组的实例
    public Object getGroup(int groupPosition) {

        return mGroups.get(groupPosition);

    }

    //返回每个组里的孩子实例
    public Object getChild(int groupPosition, int childPosition) {

        return mGroups.get(groupPosition).getGoods().get(childPosition);

    }


    //每个组的id
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false: ids shift when
        // setData reorders or removes groups.
        return groupPosition;
    }

    //每个孩子的id
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    //id是否稳定
    public boolean hasStableIds() {
        return false;
    }

    //添加每个组的时候。做了显示效果，
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final GroupHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mcontext, R.layout.item_shop_car, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        final CartValBean cartValBean = mGroups.get(groupPosition);

        //给组名赋值
        holder.setData(cartValBean);

        //判断当前店铺的选中状态
        for (int i = 0; cartValBean.getGoods() != null && i < cartValBean.getGoods().size(); i++) {
            if (!cartValBean.getGoods().get(i).isSelect()) {
                cartValBean.setShopSelect(false);
                break;
            } else {
                cartValBean.setShopSelect(true);
            }
        }

        if (cartValBean.isShopSelect()) {
            holder.checkBox.setImageResource(R.mipmap.icon_check_true);
        } else {
            holder.checkBox.setImageResource(R.mipmap.icon_check_fase);
        }

        //选中按钮
        holder.ll_shop_car.setFocusable(true);
        // Tapping the store header flips the store flag and copies the new value onto all its
        // goods, then redraws and recounts.
        holder.ll_shop_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //反选一组的全部点击
                cartValBean.setShopSelect(!cartValBean.isShopSelect());

                List<ShopCarResult.CartValBean.GoodsBean> goods = cartValBean.getGoods();
                for (int i = 0; goods != null && i < goods.size(); i++) {
                    goods.get(i).setIsSelect(cartValBean.isShopSelect());
                }

                notifyDataSetChanged();
                changeTotalPrice(mGroups, tv_total_price, btnOrder);
            }
        });

        //判断是否全部选中，遇到未选中的商品即停止
        outer:
        for (int i = 0; i < mGroups.size(); i++) {
            CartValBean cartValBeanGroup = mGroups.get(i);
            List<ShopCarResult.CartValBean.GoodsBean> goods = cartValBeanGroup.getGoods();
            for (int j = 0; goods != null && j < goods.size(); j++) {
                if (!goods.get(j).isSelect()) {
                    isSelectAll = false;
                    break outer;
                } else {
                    isSelectAll = true;
                }
            }
        }

        if (isSelectAll) {
            allSelect.setImageResource(R.mipmap.icon_check_true);
        } else {
            allSelect.setImageResource(R.mipmap.icon_check_fase);
        }
        // This listener is reattached on every group bind and reads mGroups only when clicked, so
        // whichever bind attached it last behaves the same.
        allSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping writes the new value to every item of every store; the store flags
                // follow on the next getGroupView pass.
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    for (int i = 0; i < mGroups.size(); i++) {
                        CartValBean cartValBean = mGroups.get(i);
                        List<ShopCarResult.CartValBean.GoodsBean> goods = cartValBean.getGoods();
                        for (int j = 0; goods != null && j < goods.size(); j++) {
                            goods.get(j).setIsSelect(true);
                        }

                    }

                } else {
                    for (int i = 0; i < mGroups.size(); i++) {
                        CartValBean cartValBean = mGroups.get(i);
                        List<ShopCarResult.CartValBean.GoodsBean> goods = cartValBean.getGoods();
                        for (int j = 0; goods != null && j < goods.size(); j++) {
                            goods.get(j).setIsSelect(false);
                        }
                    }

                }


                changeTotalPrice(mGroups, tv_total_price, btnOrder);
                notifyDataSetChanged();
            }
        });

        //结算按钮
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout builds new store beans that hold only the selected goods, copying the
                // store id and name; stores with nothing selected are dropped. Example: store A
                // with 3 items, 1 selected, and store B with none gives a list of one store
                // holding one item.
                List<CartValBean> list = new ArrayList<CartValBean>();
                for (int i = 0; i < mGroups.size(); i++) {
                    List<ShopCarResult.CartValBean.GoodsBean> list1 = new ArrayList<ShopCarResult.CartValBean.GoodsBean>();
                    CartValBean cartValBean = mGroups.get(i);
                    List<ShopCarResult.CartValBean.GoodsBean> goods = cartValBean.getGoods();
                    boolean select = false;
                    for (int j = 0; goods != null && j < goods.size(); j++) {
                        ShopCarResult.CartValBean.GoodsBean goodsBean = goods.get(j);
                        if (goodsBean.isSelect()) {
                            select = true;
                            list1.add(goodsBean);
                        }
                    }
                    if (select) {
                        CartValBean cartValBean1 = new CartValBean();
                        cartValBean1.setStore_id(cartValBean.getStore_id());
                        cartValBean1.setStore_name(cartValBean.getStore_name());
                        cartValBean1.setGoods(list1);
                        list.add(cartValBean1);
                    }
                }
                if (list.size() > 0) {
                    Intent intent = new Intent(mcontext, ShopCarConfirmOrderActivity.class);
                    intent.putExtra("list", (Serializable) list);
                    mcontext.startActivity(intent);
                } else {
                    ToastUtil.Companion.toast(mcontext, "请选择要购买的商品");
                }
            }
        });

        //删除按钮
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Collects the cart ids of every selected item as strings; onDelete is called even
                // when none are selected, and nothing happens if no delete listener is set.
                List<String> ids = new ArrayList<String>();
                if (mDeleteListener != null) {

                    for (int i = 0; i < mGroups.size(); i++) {

                        CartValBean cartValBean = mGroups.get(i);
                        List<ShopCarResult.CartValBean.GoodsBean> goods = cartValBean.getGoods();
                        for (int j = 0; goods != null && j < goods.size(); j++) {
                            if (goods.get(j).isSelect()) {
                                ids.add(String.valueOf(goods.get(j).getCart_id()));
                            }
                        }

                    }
                    mDeleteListener.onDelete(ids);
                }

            }
        });
        return convertView;
    }

    //改变价格
    private void changeTotalPrice(List<ShopCarResult.CartValBean> groups, TextView tv_total_price, Button btnOrder) {
        // Sums only selected items: count adds the quantities, and the total adds quantity times
        // the price string parsed as a double. Example: 2 at "12.5" plus 1 at "3" gives count 3
        // and total 28.0, so the view shows ￥28.00 and the button reads 去结算3.
        double totalPrice = 0;
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            CartValBean cartValBean = groups.get(i);
            List<ShopCarResult.CartValBean.GoodsBean> goods = cartValBean.getGoods();
            for (int j = 0; goods != null && j < goods.size(); j++) {
                if (goods.get(j).isSelect()) {
                    count += goods.get(j).getGoods_num();
                    totalPrice += goods.get(j).getGoods_num() * Double.valueOf(goods.get(j).getGoods_price());
                }

            }

        }
        btnOrder.setText("去结算" + count);
        // "0.00" always prints an integer digit and two decimals with a dot, so a zero total
        // formats as "0.00" and is replaced here.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        if (df.format(totalPrice).equals("0.00")) {
            tv_total_price.setText("￥0.0");
        } else {
            tv_total_price.setText("￥" + df.format(totalPrice));
        }
    }


    //给孩子里添加数据
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHodler hodler;
        if (convertView == null) {
            // Inflating with the parent and attachToRoot false keeps the row's layout params from
            // its XML.
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_shop_list, parent, false);
            hodler = new ChildHodler(convertView);
            convertView.setTag(hodler);
        } else {
            hodler = (ChildHodler) convertView.getTag();
        }


        final CartValBean groupBean = mGroups.get(groupPosition);
        final GoodsBean goodsBean = groupBean.getGoods().get(childPosition);
        hodler.setData(goodsBean);

        // Plus and minus change the bean's quantity through dealAdd and dealReduce, and the row is
        // rebound by the notifyDataSetChanged that follows.
        hodler.tv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dealAdd(goodsBean, hodler.tv_num);

            }
        });
        hodler.tv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealReduce(goodsBean, hodler.tv_num);

            }
        });
        // Both flags are captured at bind time, so the click below works from the state that was
        // shown when the row was drawn.
        final boolean isSelect_shop = groupBean.isShopSelect();
        final boolean isSelect = goodsBean.isSelect();

        if (isSelect) {
            hodler.iv_checkgood.setImageResource(R.mipmap.icon_check_true);
        } else {
            hodler.iv_checkgood.setImageResource(R.mipmap.icon_check_fase);
        }
        hodler.iv_checkgood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the item, then sets the store flag: deselecting always clears it, while
                // selecting restores the captured store flag; getGroupView then recomputes the
                // flag from all goods on redraw.
                goodsBean.setIsSelect(!isSelect);
                if (!isSelect) {
                    groupBean.setShopSelect(isSelect_shop);
                } else {
                    groupBean.setShopSelect(false);
                }
                notifyDataSetChanged();
                changeTotalPrice(mGroups, tv_total_price, btnOrder);
            }
        });

        return convertView;
    }

    //孩子是否可以选中
    public boolean isChildSelectable(int groupPosition, int childPosition) {


        // Returning false makes the list treat children as not selectable, so rows respond only
        // through the listeners on their own checkbox and buttons.
        return false;
    }

    //加号按钮
    public void dealAdd(GoodsBean goodsBean, TextView num) {
        // No upper limit: each tap adds one, shows the new number at once, reports it with the
        // cart id, then recounts the totals.
        int i = goodsBean.getGoods_num();
        i++;
        goodsBean.setGoods_num(i);
        num.setText(i + "");

        // The count listener is called without a null check, so it must be set before any plus or
        // minus tap.
        mChangeCountListener.onChangeCount(String.valueOf(goodsBean.getCart_id()), i);

        changeTotalPrice(mGroups, tv_total_price, btnOrder);
        notifyDataSetChanged();
    }

    //减号按钮
    public void dealReduce(GoodsBean goodsBean, TextView numText) {
        int num = goodsBean.getGoods_num();
        // This button never takes the quantity below 1: at 1 the tap is ignored and no listener
        // call is made. Example: 3 becomes 2, but 1 stays 1.
        if (num == 1) {
            return;
        }
        num--;

        // The quantity text is not set here; notifyDataSetChanged rebinds the child, whose setData
        // writes the new number.
        goodsBean.setGoods_num(num);
        mChangeCountListener.onChangeCount(String.valueOf(goodsBean.getCart_id()), num);
        changeTotalPrice(mGroups, tv_total_price, btnOrder);
        notifyDataSetChanged();
    }

    /**
     * Caches the views of one goods row from item_shop_list, so recycled rows skip repeated
     * findViewById calls.
     */
    static class ChildHodler {
        private TextView tv_good_name;

        private ImageView iv_checkgood;


        private TextView tv_good_price;

        private TextView tv_minus;
        private TextView tv_plus;
        private TextView tv_num;
        private ImageView iv_good;

        public ChildHodler(View inflate) {

            tv_good_name = inflate.findViewById(R.id.tv_shop_car_item);
            iv_checkgood = inflate.findViewById(R.id.iv_check_shop_item);
            tv_good_price = inflate.findViewById(R.id.tv_shop_item_price);
            tv_minus = inflate.findViewById(R.id.UITvMinus);
            tv_plus = inflate.findViewById(R.id.UITvPlus);
            tv_num = inflate.findViewById(R.id.UITvNum);
            iv_good = inflate.findViewById(R.id.iv_shop_car_item);


        }

        public void setData(GoodsBean goodsBean) {
            this.tv_good_name.setText(goodsBean.getGoods_name());
            // The price string is shown as it is, with no currency sign or formatting.
            this.tv_good_price.setText(goodsBean.getGoods_price());
            this.tv_num.setText(goodsBean.getGoods_num() + "");
            GlideUtils.load(goodsBean.getGoods_image_url(), iv_good);


        }
    }

    /**
     * Caches the store header views; ll_shop_car is the tappable area that toggles the whole
     * store.
     */
    static class GroupHolder {
        private ImageView checkBox;
        private TextView tv_shop_name;
        private LinearLayout ll_shop_car;

        public GroupHolder(View inflate) {
            checkBox = inflate.findViewById(R.id.check_shop);
            tv_shop_name = inflate.findViewById(R.id.tvShopName);
            ll_shop_car = inflate.findViewById(R.id.ll_shop_car);
        }

        public void setData(ShopCarResult.CartValBean cartValBean) {
            tv_shop_name.setText(cartValBean.getStore_name());
        }
    }

    //删除的回调
    public interface OnDeleteListener {
        /**
         * Receives the cart ids of the selected items; the adapter itself removes nothing from
         * mGroups.
         */
        void onDelete(List<String> ids);

    }

    public void setOnDeleteListener(OnDeleteListener mDeleteListener) {

        this.mDeleteListener = mDeleteListener;
    }

    //更新数量的回调
    public interface OnChangeCountListener {
        /**
         * Gets the cart id as a string and the new quantity after each plus or minus change.
         */
        void onChangeCount(String cartId, int count);
    }

    public void setOnChangeCountListener(OnChangeCountListener mChangeCountListener) {
        this.mChangeCountListener = mChangeCountListener;
    }
}

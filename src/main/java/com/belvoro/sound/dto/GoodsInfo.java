/*
 * Holds the data for one goods item: identifiers, names, prices, coupon details, images, seller
 * data and several yes-or-no flags. Every field is private and has a getter and a setter. The only
 * logic is in getDiscount_price and getOriginal_price, which turn a null into an empty string. The
 * list, detail and wrapper beans in this package use instances as their payload, and the class is
 * serializable.
 */
package com.belvoro.sound.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsInfo implements Serializable {
    /**
     * banner_images is declared as ArrayList while small_images is a List, so setBanner_images
     * accepts only an ArrayList; a caller holding another List type has to copy it into an
     * ArrayList first.
     */
    private ArrayList<String> banner_images;
    private String cat_leaf_name;
    private long id;
    private String cate_name;
    /**
     * Commission, commission rate and every price or coupon value are kept as strings, not
     * numbers. Any arithmetic or comparison therefore needs parsing by the caller, and an
     * unparseable value fails there, not in this class.
     */
    private String commission;
    private String commission_rate;
    private String coupon_click_url;
    /**
     * Coupon start and end times are strings, while gmt_create and gmt_update are longs; this
     * class never converts between the two forms.
     */
    private String coupon_end_time;
    private String coupon_info;
    private String coupon_price;
    /**
     * coupon_remain_count is an int but coupon_total_count is a long, so comparing them widens the
     * remaining count; both read 0 when unset.
     */
    private int coupon_remain_count;
    private String coupon_start_time;
    private long coupon_total_count;
    private String discount_price;
    private String element_name;
    private long gmt_create;
    private long gmt_update;
    private boolean is_prepay;
    private String item_url;
    private String material_lib_type;
    private String nick;
    /**
     * id, num_iid and seller_id are separate longs that nothing here links together; each reads 0
     * if it was never set.
     */
    private long num_iid;
    private String original_price;
    private String pict_url;
    private String provcity;
    private boolean ratesum;
    private String reserve_price;
    private long seller_id;
    private String sex;
    private long volume;
    private String title;
    private long user_type;
    private String zk_final_price;
    private String shop_dsr;//店铺dsr评分
    private List<String> small_images;

    /**
     * These four flags, like is_prepay and ratesum, default to false, so a value that was never
     * set looks the same to callers as an explicit false.
     */
    private boolean free_shipment;
    private boolean h_good_rate;
    private boolean h_pay_rate30;
    private boolean i_rfd_rate;


    public ArrayList<String> getBanner_images() {
        return banner_images;
    }

    public String getCat_leaf_name() {
        return cat_leaf_name;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getCommission() {
        return commission;
    }

    public String getCommission_rate() {
        return commission_rate;
    }

    public String getCoupon_click_url() {
        return coupon_click_url;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public String getCoupon_info() {
        return coupon_info;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public int getCoupon_remain_count() {
        return coupon_remain_count;
    }

    public String getCoupon_start_time() {
        return coupon_start_time;
    }

    public long getCoupon_total_count() {
        return coupon_total_count;
    }

    /**
     * Returns an empty string instead of null, so callers can concatenate the result or call
     * length on it directly. For example, an item with no discount price set yields "", while one
     * set to "9.90" yields "9.90".
     */
    public String getDiscount_price() {
        return discount_price==null?"":discount_price;
    }

    public String getElement_name() {
        return element_name;
    }

    public boolean isFree_shipment() {
        return free_shipment;
    }

    public long getGmt_create() {
        return gmt_create;
    }

    public long getGmt_update() {
        return gmt_update;
    }

    public boolean isH_good_rate() {
        return h_good_rate;
    }

    public boolean isH_pay_rate30() {
        return h_pay_rate30;
    }

    public long getId() {
        return id;
    }

    public boolean isI_rfd_rate() {
        return i_rfd_rate;
    }

    public boolean isIs_prepay() {
        return is_prepay;
    }

    public String getItem_url() {
        return item_url;
    }

    public String getMaterial_lib_type() {
        return material_lib_type;
    }

    public String getNick() {
        return nick;
    }

    public long getNum_iid() {
        return num_iid;
    }

    /**
     * Uses the same null-to-empty rule as getDiscount_price; getReserve_price, getZk_final_price
     * and the other string getters do not, and can still return null.
     */
    public String getOriginal_price() {
        return original_price==null?"":original_price;
    }

    public String getPict_url() {
        return pict_url;
    }

    public String getProvcity() {
        return provcity;
    }

    public boolean isRatesum() {
        return ratesum;
    }

    public String getReserve_price() {
        return reserve_price;
    }

    public long getSeller_id() {
        return seller_id;
    }

    public String getSex() {
        return sex;
    }

    public String getShop_dsr() {
        return shop_dsr;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this item's
     * images.
     */
    public List<String> getSmall_images() {
        return small_images;
    }

    public String getTitle() {
        return title;
    }

    public long getUser_type() {
        return user_type;
    }

    public long getVolume() {
        return volume;
    }

    public String getZk_final_price() {
        return zk_final_price;
    }

    /**
     * Stores the given list reference; passing null clears it, and getBanner_images then returns
     * null.
     */
    public void setBanner_images(ArrayList<String> banner_images) {
        this.banner_images = banner_images;
    }

    public void setCat_leaf_name(String cat_leaf_name) {
        this.cat_leaf_name = cat_leaf_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setCommission_rate(String commission_rate) {
        this.commission_rate = commission_rate;
    }

    public void setCoupon_click_url(String coupon_click_url) {
        this.coupon_click_url = coupon_click_url;
    }

    public void setCoupon_end_time(String coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    public void setCoupon_info(String coupon_info) {
        this.coupon_info = coupon_info;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public void setCoupon_remain_count(int coupon_remain_count) {
        this.coupon_remain_count = coupon_remain_count;
    }

    public void setCoupon_start_time(String coupon_start_time) {
        this.coupon_start_time = coupon_start_time;
    }

    public void setCoupon_total_count(long coupon_total_count) {
        this.coupon_total_count = coupon_total_count;
    }

    /**
     * A null is accepted and stored here. Only the getter turns it into an empty string.
     */
    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public void setElement_name(String element_name) {
        this.element_name = element_name;
    }



    public void setFree_shipment(boolean free_shipment) {
        this.free_shipment = free_shipment;
    }

    public void setGmt_create(long gmt_create) {
        this.gmt_create = gmt_create;
    }

    public void setGmt_update(long gmt_update) {
        this.gmt_update = gmt_update;
    }

    public void setH_good_rate(boolean h_good_rate) {
        this.h_good_rate = h_good_rate;
    }

    public void setH_pay_rate30(boolean h_pay_rate30) {
        this.h_pay_rate30 = h_pay_rate30;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setI_rfd_rate(boolean i_rfd_rate) {
        this.i_rfd_rate = i_rfd_rate;
    }

    public void setIs_prepay(boolean is_prepay) {
        this.is_prepay = is_prepay;
    }

    public void setItem_url(String item_url) {
        this.item_url = item_url;
    }

    public void setMaterial_lib_type(String material_lib_type) {
        this.material_lib_type = material_lib_type;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNum_iid(long num_iid) {
        this.num_iid = num_iid;
    }

    /**
     * As with setDiscount_price, a null here is kept and only masked when read.
     */
    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public void setProvcity(String provcity) {
        this.provcity = provcity;
    }

    public void setRatesum(boolean ratesum) {
        this.ratesum = ratesum;
    }

    public void setReserve_price(String reserve_price) {
        this.reserve_price = reserve_price;
    }

    public void setSeller_id(long seller_id) {
        this.seller_id = seller_id;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShop_dsr(String shop_dsr) {
        this.shop_dsr = shop_dsr;
    }

    public void setSmall_images(List<String> small_images) {
        this.small_images = small_images;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_type(long user_type) {
        this.user_type = user_type;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public void setZk_final_price(String zk_final_price) {
        this.zk_final_price = zk_final_price;
    }

}

/*
 * Maps an integer enterprise-resource type code (1 to 6) to everything that varies by type: a
 * display label, a list icon, the label for the related-items field, the relative server paths for
 * paging, adding, updating, deleting and related lookups, and the screens that list or pick
 * resources. Each getter is a pure lookup on the same codes, so a screen only needs to carry the
 * type code to derive its labels and endpoints. The paths are relative and meant to be appended to
 * a base URL, as the request methods in OpenBussinessResourceApi do with the path they receive.
 * Unknown codes give an empty string, except in getItemImg.
 */
package com.welvotra.org.work.businessresource.api

import android.content.Context
import com.welvotra.org.R
import com.welvotra.org.work.WorkingActivity
import com.welvotra.org.work.businessresource.model.BussinessRecourceModel
import org.jetbrains.anko.startActivity

/**
 * The type codes are plain vals that every getter below matches with when, so a new type needs a
 * branch in each getter; otherwise it falls into the else branch.
 */
object BussinessResourceConfig{
    // 企业资源类型
    val RESOURCE_BUILD = 1//工程建设单位
    val RESOURCE_CONTRACTING = 2//工程承包单位
    val RESOURCE_SUPPLIER = 3//材料供应商
    val RESOURCE_MACHLEASING = 4//机械租赁公司
    val RESOURCE_INSURANCE = 5//保险公司
    val RESOURCE_COOPERATION = 6//其他合作方
    /**
     * Separate keys for the single-choice and multi-choice selection results; they must stay
     * distinct strings for the two results to be told apart.
     */
    val LIVEEVENTBUS_KEY_FOR_CHOOSE = "LIVEEVENTBUS_KEY_FOR_BUSINESS_CHOOSE"
    val LIVEEVENTBUS_KEY_FOR_CHOOSE_MORE = "bussiness_LIVEEVENTBUS_KEY_FOR_CHOOSE_MORE"

    /**
     * Returns the Chinese display name for a type code, so 3 (RESOURCE_SUPPLIER) gives the
     * supplier label; any code outside 1 to 6 returns an empty string, so a screen that shows it
     * gets a blank label.
     */
    fun getTypeName(resource_type:Int):String{
        when(resource_type){
            RESOURCE_BUILD -> {
                return "工程建设单位"
            }
            RESOURCE_CONTRACTING -> {
                return "工程承包单位"
            }
            RESOURCE_SUPPLIER -> {
                return "材料供应商"
            }
            RESOURCE_MACHLEASING -> {
                return "机械租赁公司"
            }
            RESOURCE_INSURANCE -> {
                return  "保险公司"
            }
            RESOURCE_COOPERATION -> {
                return  "其他合作方"
            }
            else ->  return  ""
        }
    }

    /**
     * Returns a mipmap drawable id for the type's icon. Unlike the string getters, it never
     * returns an empty value: RESOURCE_COOPERATION and any unknown code both get
     * R.mipmap.business_resource_build, so the result is always a resource id that exists.
     */
    fun getItemImg(resource_type:Int):Int{
        when(resource_type){
            RESOURCE_BUILD -> {
                return R.mipmap.business_resource_build
            }
            RESOURCE_CONTRACTING -> {
                return R.mipmap.business_resource_contracting
            }
            RESOURCE_SUPPLIER -> {
                return R.mipmap.business_resource_supplier
            }
            RESOURCE_MACHLEASING -> {
                return R.mipmap.business_resource_machleasing
            }
            RESOURCE_INSURANCE -> {
                return  R.mipmap.business_resource_insurance
            }
            RESOURCE_COOPERATION -> {
                return  R.mipmap.business_resource_build
            }
            else ->  return  R.mipmap.business_resource_build
        }
    }

    /**
     * Label for the field that links a resource to other records; RESOURCE_BUILD and
     * RESOURCE_CONTRACTING share one label, the other four each have their own, and unknown codes
     * get an empty string.
     */
    fun getItemRelationName(resource_type:Int):String{
        when(resource_type){
            RESOURCE_BUILD -> { //工程建设单位
                return "关联项目"
            }
            RESOURCE_CONTRACTING -> { //工程承包单位
                return "关联项目"
            }
            RESOURCE_SUPPLIER -> {
                return "关联材料品类"
            }
            RESOURCE_MACHLEASING -> {
                return "关联租赁品类"
            }
            RESOURCE_INSURANCE -> {
                return  "保险品类"
            }
            RESOURCE_COOPERATION -> {
                return  "合作内容"
            }
            else ->  return  ""
        }
    }

    /**
     * Paging endpoint for the type's list. All six follow /business/<segment>/page, and the add,
     * update and delete getters below use the same segment with a different last part. For
     * example, type 2 maps to /business/project/contractor/page here and to
     * /business/project/contractor/add in getAddUrl.
     */
    fun getListUrl(resource_type:Int):String{
        when(resource_type){
            RESOURCE_BUILD -> { //工程建设单位
                return "/business/engineering/construction/page"
            }
            RESOURCE_CONTRACTING -> { //工程承包单位
                return "/business/project/contractor/page"
            }
            RESOURCE_SUPPLIER -> {
                return "/business/material/supplier/page"
            }
            RESOURCE_MACHLEASING -> {
                return "/business/machinery/company/page"
            }
            RESOURCE_INSURANCE -> {
                return  "/business/insurance/company/page"
            }
            RESOURCE_COOPERATION -> {
                return  "/business/other/partners/page"
            }
            else ->  return  ""
        }
    }

    /**
     * Add endpoint: the same segment as getListUrl, ending in /add. For an unknown code it returns
     * an empty string, and a caller that concatenates it gets only the base URL.
     */
    fun getAddUrl(resource_type:Int):String{
        when(resource_type){
            RESOURCE_BUILD -> { //工程建设单位
                return "/business/engineering/construction/add"
            }
            RESOURCE_CONTRACTING -> { //工程承包单位
                return "/business/project/contractor/add"
            }
            RESOURCE_SUPPLIER -> {
                return "/business/material/supplier/add"
            }
            RESOURCE_MACHLEASING -> {
                return "/business/machinery/company/add"
            }
            RESOURCE_INSURANCE -> {
                return  "/business/insurance/company/add"
            }
            RESOURCE_COOPERATION -> {
                return  "/business/other/partners/add"
            }
            else ->  return  ""
        }
    }

    /**
     * Update endpoint. A path of this shape suits editBussinessResource, which posts the record's
     * id along with the edited fields.
     */
    fun getEditUrl(resource_type:Int):String{
        when(resource_type){
            RESOURCE_BUILD -> { //工程建设单位
                return "/business/engineering/construction/update"
            }
            RESOURCE_CONTRACTING -> { //工程承包单位
                return "/business/project/contractor/update"
            }
            RESOURCE_SUPPLIER -> {
                return "/business/material/supplier/update"
            }
            RESOURCE_MACHLEASING -> {
                return "/business/machinery/company/update"
            }
            RESOURCE_INSURANCE -> {
                return  "/business/insurance/company/update"
            }
            RESOURCE_COOPERATION -> {
                return  "/business/other/partners/update"
            }
            else ->  return  ""
        }
    }

    /**
     * Delete endpoint. removeBussinessResource appends "/" and the id to the path it is given, so
     * this value must not end with a slash; for example, type 4 with id 42 becomes
     * /business/machinery/company/delete/42.
     */
    fun getDelUrl(resource_type:Int):String{
        when(resource_type){
            RESOURCE_BUILD -> { //工程建设单位
                return "/business/engineering/construction/delete"
            }
            RESOURCE_CONTRACTING -> { //工程承包单位
                return "/business/project/contractor/delete"
            }
            RESOURCE_SUPPLIER -> {
                return "/business/material/supplier/delete"
            }
            RESOURCE_MACHLEASING -> {
                return "/business/machinery/company/delete"
            }
            RESOURCE_INSURANCE -> {
                return  "/business/insurance/company/delete"
            }
            RESOURCE_COOPERATION -> {
                return  "/business/other/partners/delete"
            }
            else ->  return  ""
        }
    }

    /**
     * Types 4 to 6 and unknown codes have no related-list endpoint and get an empty string here,
     * even though getItemRelationName still gives them a label.
     */
    fun getAboutList(resource_type:Int):String{
        //获取相关类型列表接口。
        //类型为1、2的（工程建设、工程承包）返回相关项目，类型为3 返回相关材料

        when(resource_type){
            RESOURCE_BUILD -> { //工程建设单位
                return "/business/engineering/construction/relationProject"
            }
            RESOURCE_CONTRACTING -> { //工程承包单位
                return "/business/project/contractor/relationProject"
            }
            RESOURCE_SUPPLIER -> {
                return "/business/material/supplier/relationMaterial"
            }
            else ->  return  ""
        }
    }




    /**
     * Starts WorkingActivity with extras telling it to open bussinessResourceBaseListFragment for
     * this type; Anko's startActivity turns each pair into an intent extra.
     */
    fun goFragment(context: Context,resource_type: Int){
        context.startActivity<WorkingActivity>(
            "defaultPage" to R.id.bussinessResourceBaseListFragment,
            "resourceType" to resource_type
        )
    }

    /**
     * Opens the same screen and type as goFragment; the only difference is the extra isChoose set
     * to true.
     */
    fun goChooseFragment(context: Context,resource_type: Int){
        context.startActivity<WorkingActivity>(
            "defaultPage" to R.id.bussinessResourceBaseListFragment,
            "resourceType" to resource_type,
            "isChoose" to true
        )
    }

    /**
     * Opens the multi-select list fragment. It passes the currently selected models as selectList
     * and an optional liveKey that defaults to null. The list travels as an intent extra, so it
     * must be something an intent extra can hold.
     */
    fun goChooseMoreFragment(context: Context, resource_type: Int, list:List<BussinessRecourceModel>, key:String?=null){
        context.startActivity<WorkingActivity>(
            "defaultPage" to R.id.bussinessResourceListChooseFragment,
            "resourceType" to resource_type,
            "selectList" to list,
            "liveKey" to key
        )
    }


}

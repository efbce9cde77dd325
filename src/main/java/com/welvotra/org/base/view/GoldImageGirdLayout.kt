/*
 * Shows a grid of square image tiles, four per row, backed by one of three adapters: a view-only
 * one, one whose add tile hands the picked photo to the caller, and one that compresses and
 * uploads the picked photo itself. The adapter is chosen when setData or setDataWithUpload runs,
 * so setType must come before setData to matter. In the upload adapter, the add tile opens the
 * album through pickPhoto, then updateImg compresses the file on a background thread, uploads it
 * on the main thread and appends the returned URL through add. The adapter's list is the shared
 * state that add, getImageList, getImagePathList, setImageList and the delete buttons all read and
 * change.
 */
package com.welvotra.org.base.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.welvotra.org.R
import com.welvotra.org.base.api.OtherApi
import com.welvotra.org.base.util.FileUri
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.project.util.image.GlideEngine
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import top.zibin.luban.Luban

class GoldImageGirdLayout : RecyclerView {

    /**
     * Null until setData or setDataWithUpload runs; until then add does nothing and the list
     * getters return empty lists.
     */
    var adapter: BaseSuperAdapter<ImageGirdLayoutModel>? = null
    private var itemWidth: Int = 0
    private var imgShowLineNumber = 4

    lateinit var mContext: Context

    private val DEFAULT_SPACING = 5f//每个格子的间距

    /**
     * Once the list holds this many images, the add tile is dropped from the item count.
     */
    private var imgShowMaxNumber = 9 //最大显示九张图片
    /**
     * Only setData reads this: 0 picks the view-only adapter and any other value picks the
     * editable one. setDataWithUpload takes its own type and passes it to the upload call instead.
     */
    private var type = 1 /**0只显示照片，不能编辑 1:展示并且可以编辑**/

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        mContext = context
        initView(context, attrs)
    }


    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)

        // The width left after the three gaps between four columns is split evenly and truncated.
        // A 1000 px wide view gives (1000 - 15) / 4 = 246.25, so each tile is 246 px square.
        itemWidth = ((measuredWidth - (DEFAULT_SPACING * (imgShowLineNumber - 1))) / imgShowLineNumber).toInt()


        // Every attached child is set to an itemWidth square and measured again, so the new layout
        // params take effect in this pass.
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            val lp = view.layoutParams as RecyclerView.LayoutParams
            lp.width = itemWidth
            lp.height = itemWidth
            measureChild(view, widthSpec, heightSpec)
        }


    }

    private fun initView(context: Context, attrs: AttributeSet?) {

    }

    /**0只显示照片**/
    fun setType(type: Int): GoldImageGirdLayout {
        this.type = type
        return this
    }


    fun setData(list: List<ImageGirdLayoutModel>, onSelectPhotoResult: ((path: String) -> Unit)? = null, onRemovePhotoResult: ((position: Int) -> Unit)? = null) {
        // Each call replaces any earlier layout manager with a fresh grid of imgShowLineNumber
        // spans.
        this.layoutManager = GridLayoutManager(context, imgShowLineNumber)
        this.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        if (type == 0) {
            adapter = ImageGirlLayoutShowAdapter(context, list, R.layout.default_item_image)
        } else {
            adapter = ImageGirlLayoutAdapter(mContext, list, R.layout.default_item_image,
                    false, 0, null,
                    onSelectPhotoResult, onRemovePhotoResult)
        }
        setAdapter(adapter)
    }

    fun setDataWithUpload(baseContext: Context, isShow: Boolean = false, type: Int, list: List<ImageGirdLayoutModel>? = ArrayList(),
                          onUploadResult: ((path: String) -> Unit)? = null,
                          onRemovePhotoResult: ((position: Int) -> Unit)? = null,
                          onImageChange: ((size: Int) -> Unit)? = null) {

        this.layoutManager = GridLayoutManager(baseContext, imgShowLineNumber)
        this.addItemDecoration(object : RecyclerView.ItemDecoration() {})

        // A null list becomes an empty mutable list, so the grid starts with only the add tile.
        val data = list ?: ArrayList()
        // Reports the starting count before the adapter exists, or 0 for a null list.
        onImageChange?.invoke(list?.size ?: 0)
        adapter = ImageGirlWithUploadLayoutAdapter(mContext, data,
                R.layout.default_item_image,
                isShow, type,
                onUploadResult,
                onRemovePhotoResult, onImageChange)

        setAdapter(adapter)
    }

    /**
     * 图片添加
     */
    inner class ImageGirlLayoutAdapter(context: Context,
                                       items: List<ImageGirdLayoutModel>,
                                       layoutResId: Int,
                                       var isShow: Boolean = false,
                                       var type: Int = 0,
                                       var onUploadResult: ((path: String) -> Unit)? = null,
                                       var onSelectPhotoResult: ((path: String) -> Unit)? = null,
                                       var onRemovePhotoResult: ((position: Int) -> Unit)? = null,
                                       var onImageChange: ((size: Int) -> Unit)? = null) :
            BaseSuperAdapter<ImageGirdLayoutModel>(context, items, layoutResId) {

        override fun getItemCount(): Int {
            // One extra position is reported for the add tile while fewer than imgShowMaxNumber
            // images are held: 3 images give 4 items, while 9 give 9.
            return if (super.getItemCount() == imgShowMaxNumber) {
                super.getItemCount()
            } else super.getItemCount() + 1
        }

        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: ImageGirdLayoutModel?) {
            // A null item is drawn as the add tile, without a delete button.
            if (item == null) { //add img
                helper.setImageResource(R.id.imageView, R.mipmap.addpic)
                helper.setVisibility(R.id.imageView_del, View.GONE)
                helper.setOnClickListener(R.id.imageView, View.OnClickListener {
                    // The add tile opens the album; the caller uploads the picked photo.
                    pickPhoto(onSelectPhotoResult)
                })
            } else {
                helper.setImageByUrl(R.id.imageView, item.imagePath)
                helper.setVisibility(R.id.imageView_del, View.VISIBLE)
                // Tapping an image does nothing. The listener is replaced so that a recycled view
                // does not keep the add tile's album listener.
                helper.setOnClickListener(R.id.imageView, View.OnClickListener { })
                helper.setOnClickListener(R.id.imageView_del, View.OnClickListener {
                    // layoutPosition was captured at bind time. notifyDataSetChanged rebinds every
                    // tile right away, so the remaining delete buttons capture their new
                    // positions.
                    mData.removeAt(layoutPosition)
                    notifyDataSetChanged()
                    // The callback gets the index the image had before it was removed.
                    onRemovePhotoResult?.invoke(layoutPosition)
                })
            }
        }
    }

    /**
     * 图片add和 上传
     */
    inner class ImageGirlWithUploadLayoutAdapter(context: Context,
                                                 items: List<ImageGirdLayoutModel>,
                                                 layoutResId: Int,
                                                 var isShow: Boolean = false,
                                                 var type: Int = 0,
                                                 var onUploadResult: ((path: String) -> Unit)? = null,
                                                 var onRemovePhotoResult: ((position: Int) -> Unit)? = null,
                                                 var onImageChange: ((size: Int) -> Unit)? = null) :
            BaseSuperAdapter<ImageGirdLayoutModel>(context, items, layoutResId) {

        override fun getItemCount(): Int {
            return if (super.getItemCount() == imgShowMaxNumber) {
                super.getItemCount()
            } else super.getItemCount() + 1
        }

        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: ImageGirdLayoutModel?) {
            if (item == null) { //add img
                helper.setImageResource(R.id.imageView, R.mipmap.addpic)
                helper.setVisibility(R.id.imageView_del, View.GONE)
                helper.setOnClickListener(R.id.imageView, View.OnClickListener {
                    // Unlike ImageGirlLayoutAdapter, the picked address goes straight into
                    // updateImg, which uploads it using this adapter's isShow and type.
                    pickPhoto { updateImg(mContext, isShow, type, it, onUploadResult, onImageChange) }
                })
            } else {
                helper.setImageByUrl(R.id.imageView, item.imagePath)
                helper.setVisibility(R.id.imageView_del, View.VISIBLE)
                helper.setOnClickListener(R.id.imageView, View.OnClickListener { })
                helper.setOnClickListener(R.id.imageView_del, View.OnClickListener {
                    mData.removeAt(layoutPosition)
                    notifyDataSetChanged()
                    onRemovePhotoResult?.invoke(layoutPosition)
                    // Reports the count after removal, so 4 images leave 3.
                    onImageChange?.invoke(mData.size)
                })
            }
        }

    }

    /**
     * 图片展示
     */
    inner class ImageGirlLayoutShowAdapter(context: Context, items: List<ImageGirdLayoutModel>, layoutResId: Int) : BaseSuperAdapter<ImageGirdLayoutModel>(context, items, layoutResId) {

        /**
         * Without a getItemCount override there is no add tile. A null item passes a null path to
         * setImageByUrl.
         */
        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: ImageGirdLayoutModel?) {
            helper.setImageByUrl(R.id.imageView, item?.imagePath)
            helper.setVisibility(R.id.imageView_del, View.GONE)
            helper.setOnClickListener(R.id.imageView, View.OnClickListener { })
        }
    }

    /**
     * Opens the album for one photo and hands its media-store address to onResult.
     */
    private fun pickPhoto(onResult: ((path: String) -> Unit)?) {
        // The cast requires this view to be built with an Activity context.
        EasyPhotos.createAlbum(mContext as Activity, true, GlideEngine.getInstance())
            .start(object : SelectCallback() {
                override fun onResult(photos: ArrayList<Photo>?, paths: ArrayList<String>?, isOriginal: Boolean) {
                    // Only the first selected photo is used. If photos or its uri is null, the
                    // result is an empty string.
                    onResult?.invoke(photos?.get(0)?.uri?.toString() ?: "")
                }
            })
    }

    fun add(path: String) {
        adapter?.add(ImageGirdLayoutModel(path))
    }


    fun getImageList(): ArrayList<ImageGirdLayoutModel> {
        // Returns the adapter's own list, not a copy, so changing it changes the grid's data
        // without a refresh.
        return adapter?.mData as ArrayList<ImageGirdLayoutModel>? ?: ArrayList()
    }

    fun getImagePathList(): ArrayList<String> {

        // Reads the adapter's live list the same way as getImageList, then keeps only each model's
        // imagePath, in grid order.
        val list = adapter?.mData as ArrayList<ImageGirdLayoutModel>? ?: ArrayList()
        val imageList = ArrayList<String>()

        list.forEach {
            imageList.add(it.imagePath)
        }
        return imageList
    }

    fun setImageList(list: ArrayList<ImageGirdLayoutModel>) {

        // Replaces the contents in place, keeping the adapter's list object, then redraws all
        // tiles. Before an adapter exists, this does nothing.
        adapter?.mData?.clear()
        adapter?.mData?.addAll(list)

        adapter?.notifyDataSetChanged()
    }

    internal fun updateImg(baseContext: Context, isShow: Boolean = false, type: Int, path: String,
                           onUploadResult: ((path: String) -> Unit)? = null,
                           onImageChange: ((size: Int) -> Unit)? = null) {
        var dialog: Dialog? = null
        // Without isShow the dialog stays null, so the dismiss below does nothing.
        if (isShow) dialog = ProBaseDialogUtils.showLoadDialog(baseContext, dialog)
        doAsync {
            // The picked photo is compressed off the main thread, then uploaded under this grid's type.
            val file = try {
                // Luban compresses the file at the path FileUri resolves from the picked address,
                // and the first output file is the one uploaded.
                Luban.with(baseContext).load(FileUri.getPath(path)).get()[0]
            } catch (e: Exception) {
                // A failed compression closes the loading dialog and returns without calling any
                // callback.
                uiThread { dialog?.dismiss() }
                return@doAsync
            }
            uiThread {
                // The upload runs back on the main thread with the dialog and this call's type,
                // and the lambda receives the URL of the uploaded image.
                OtherApi.uploadImg(dialog, file, type, "", true) { url ->
                    // The URL is added before the callbacks, so onImageChange gets the count with the
                    // new image.
                    add(url)
                    onUploadResult?.invoke(url)
                    onImageChange?.invoke(getImageList().size)
                }
            }
        }

    }

    /**
     * toString returns the bare path, so a printed list of models shows only the paths.
     */
    data class ImageGirdLayoutModel(val imagePath: String = "") {
        override fun toString(): String {
            return imagePath
        }
    }
}

/*
 * Holds a fixed set of string identifiers in one Kotlin object, split into two name families,
 * Action_Type_ and Action_APPROVAL_Type_. Each property holds exactly the text that follows its
 * prefix, for example Action_Type_caiwujihua holds "caiwujihua". Every property is declared
 * without an initializer and with a private setter, so the init block is the only place that gives
 * it a value, and no shown code changes it afterwards. The init block runs once, on the first
 * access to ActionConfig. It assigns every property twice with identical text, so the later
 * assignment is the one that remains.
 */
package com.welvotra.org.action

/**
 * Being a Kotlin object, there is a single instance, and callers read values as
 * ActionConfig.Action_Type_xxx. The values are plain Strings rather than enum entries, so the
 * compiler does not link a matching literal written elsewhere to any of these names; only string
 * equality connects them.
 */
object ActionConfig {
        //shenpi
        var Action_Type_shenpi:String
            /**
             * The private setter means code outside this object can read the value but not
             * reassign it. The type is non-null String, and the init block assigns the property
             * before any outside read can happen, so readers never see null.
             */
            private set
        //项目管理
        var Action_Type_guanlixiangmu:String
            private set
        var Action_Type_xiangmukanban:String
            private set
        var Action_Type_baoxiaoshenqing:String
            private set
        var Action_Type_zijinshenqing:String
            private set
        var Action_Type_beiyongjinshenqing:String
            private set
        var Action_Type_beiyongjinguihuan:String
            private set
        var Action_Type_xinziyuzhi:String
            private set
        var Action_Type_shoukuanshenqing:String
            private set
        var Action_Type_beiyongjinshiyong:String
            private set
        var Action_Type_chengyuanxinzishenqing:String
            private set
        var Action_Type_caiwushoukuanguanli:String
            private set
        var Action_Type_caiwufukuanguanli:String
            private set
        var Action_Type_zuzhizhanghuguanli:String
            private set
        var Action_Type_caiwujihua:String
            private set
        var Action_Type_caiwuliushui:String
            private set
        var Action_Type_caiwuduizhang:String
            private set
        var Action_Type_caishuifapiao:String
            private set
        var Action_Type_cailiaoguanli:String
            private set
        var Action_Type_cailiaoqingdan:String
            private set
        var Action_Type_gongrenguanli:String
            private set
        var Action_Type_gongchengjianshedanwei:String
            private set
        var Action_Type_gongchengchengbaodanwei:String
            private set
        var Action_Type_cailiaogongyingshang:String
            private set
        var Action_Type_jixiezulingongsi:String
            private set
        var Action_Type_baoxiangongsi:String
            private set
        var Action_Type_qitahezuofang:String
            private set

        /**
         * The properties from here to the next blank line are assigned again, in this same order,
         * in the second run of assignments inside init. That makes the second run the easiest
         * place to find the partner line for any declaration.
         */
        var Action_Type_xinjianjihua:String
            private set
        var Action_Type_caigourenwu:String
            private set
        var Action_Type_caigoujihua:String
            private set
        var Action_Type_caigoudingdan:String
            private set
        var Action_Type_cailiaoxunjia:String
            private set
        var Action_Type_gongyingshangtaizhang:String
            private set
        var Action_Type_cailiaodanwei:String
            private set
        var Action_Type_cailiaoleixing:String
            private set
        var Action_Type_gongrengongzhong:String
            private set
        var Action_Type_jinduguanli:String
            private set
        var Action_Type_gongzuotianbao:String
            private set
        var Action_Type_gongzuohuibao:String
            private set
        var Action_Type_banzuguanli:String
            private set
        var Action_Type_kaoqinguanli:String
            private set
        var Action_Type_jiabanguanli:String
            private set
        var Action_Type_gongrenjiezhishenqing:String
            private set
        var Action_Type_gongrenjiezhiguihuan:String
            private set
        var Action_Type_xinzijiesuan:String
            private set
        var Action_Type_zaichanggongrenmingce:String
            private set
        var Action_Type_xinjiangongrenxinxi:String
            private set
        var Action_Type_cangkuguanli:String
            private set
        var Action_Type_rukuguanli:String
            private set
        var Action_Type_chukuguanli:String
            private set
        var Action_Type_cailiaotuiku:String
            private set
        var Action_Type_gongjujieyong:String
            private set
        var Action_Type_gongjuguihuan:String
            private set
        var Action_Type_gongjubaosun:String
            private set
        var Action_Type_cangkupandian:String
            private set
        var Action_Type_xinjianbaodanshenqing:String
            private set
        var Action_Type_shenqingpigaibaodan:String
            private set
        var Action_Type_shenqingxubaomingdan:String
            private set
        var Action_Type_baoxianhezhunrenwu:String
            private set
        var Action_Type_baoxianxiangqing:String
            private set
        var Action_Type_baodanhetongluru:String
            private set
        //保险补录
        var Action_Type_baoxianbulu:String
            private set
        var Action_Type_baoxiantaizhang:String
            private set

        /**
         * Same pattern as above. A property added to any group needs its own assignment in init;
         * without an initializer Kotlin rejects the object at compile time.
         */
        var Action_Type_cailiaoshenqing:String
            private set
        var Action_Type_jixiezulinshenqing:String
            private set
        var Action_Type_guchancaigoushenqing:String
            private set
        var Action_Type_zuzhigangweiguanli:String
            private set
        var Action_Type_zuzhichengyuanguanli:String
            private set


        /**
         * Start of the approval family. Seven of these hold the same text as an Action_Type_
         * property: baoxiaoshenqing, beiyongjinguihuan, beiyongjinshenqing,
         * chengyuanxinzishenqing, guanlixiangmu, xinziyuzhi and zijinshenqing. For those seven, a
         * String value on its own cannot show which family it was read from.
         */
        var Action_APPROVAL_Type_fukuanjihuashenqing:String
            private set
        var Action_APPROVAL_Type_beiyongjinguihuan:String
            private set
        var Action_APPROVAL_Type_beiyongjinshenqing:String
            private set
        var Action_APPROVAL_Type_chengyuanxinzishenqing:String
            private set
        var Action_APPROVAL_Type_baoxiaoshenqing:String
            private set
        /**
         * Unlike the seven shared values, this one has no Action_Type_ twin of equal text:
         * Action_Type_shoukuanshenqing holds "shoukuanshenqing", which differs from
         * "shoukuanjihuashenqing". The same holds for Action_APPROVAL_Type_fukuanjihuashenqing and
         * Action_Type_fukuanshenqing.
         */
        var Action_APPROVAL_Type_shoukuanjihuashenqing:String
            private set
        var Action_APPROVAL_Type_wupinshengou:String
            private set
        var Action_APPROVAL_Type_wupinlingyong:String
            private set
        var Action_APPROVAL_Type_guanlixiangmu:String
            private set
        var Action_APPROVAL_Type_xinziyuzhi:String
            private set
        var Action_APPROVAL_Type_zijinshenqing:String
            private set
        var Action_APPROVAL_Type_tongyongshenpi:String
            private set
        /**
         * Action_Type_ declarations resume here after the approval group. Family membership comes
         * only from the name prefix, not from position in the file. Here is an example: this
         * property's value "fukuanshenqing" follows the same suffix rule as the group near the
         * top.
         */
        var Action_Type_fukuanshenqing:String
            private set
        var Action_Type_renwuguanli:String
            private set
        var Action_Type_jiezhiguihuanshenqing:String
            private set
        var Action_Type_jiezhishenqing:String
            private set
        var Action_Type_gongrenmingce:String
            private set
        var Action_Type_nianzhongxinzijiesuan:String
            private set
        var Action_Type_zuzhichengyuanshenqing:String
            private set
        var Action_Type_zuzhijiagouguanli:String
            private set
        var Action_Type_buqinguanli:String
            private set
        var Action_Type_jihuaguanli:String
            private set
        var Action_Type_jigongbiangeng:String
            private set

        /**
         * This last pair sits after a blank line, and the second run in init assigns it last as
         * well.
         */
        var Action_Type_qingjiaguanli:String
            private set
        var Action_Type_tuichangxinzijiesuan:String
            private set

        /**
         * Kotlin requires each property declared without an initializer to be definitely assigned
         * before construction finishes, and this block does that for all of them. The statements
         * run top to bottom, and each property is written once in the first run and again in the
         * second with the same string. The final value is therefore whatever the second run
         * writes. If the two runs ever disagreed, the second would win silently.
         */
        init {
            // First run: all properties in order of their full names. Action_APPROVAL_Type_ names
            // sort ahead of Action_Type_ names because uppercase A comes before T after the shared
            // "Action_" start. A new property belongs at its sorted position here.
            Action_APPROVAL_Type_baoxiaoshenqing = "baoxiaoshenqing"
            Action_APPROVAL_Type_beiyongjinguihuan = "beiyongjinguihuan"
            Action_APPROVAL_Type_beiyongjinshenqing = "beiyongjinshenqing"
            Action_APPROVAL_Type_chengyuanxinzishenqing = "chengyuanxinzishenqing"
            Action_APPROVAL_Type_fukuanjihuashenqing = "fukuanjihuashenqing"
            Action_APPROVAL_Type_guanlixiangmu = "guanlixiangmu"
            Action_APPROVAL_Type_shoukuanjihuashenqing = "shoukuanjihuashenqing"
            Action_APPROVAL_Type_tongyongshenpi = "tongyongshenpi"
            Action_APPROVAL_Type_wupinlingyong = "wupinlingyong"
            Action_APPROVAL_Type_wupinshengou = "wupinshengou"
            Action_APPROVAL_Type_xinziyuzhi = "xinziyuzhi"
            Action_APPROVAL_Type_zijinshenqing = "zijinshenqing"
            // Action_Type_ entries in name order. Each right-hand side is the property name with
            // "Action_Type_" removed, so Action_Type_banzuguanli gets "banzuguanli".
            Action_Type_banzuguanli = "banzuguanli"
            Action_Type_baodanhetongluru = "baodanhetongluru"
            Action_Type_baoxianbulu = "baoxianbulu"
            Action_Type_baoxiangongsi = "baoxiangongsi"
            Action_Type_baoxianhezhunrenwu = "baoxianhezhunrenwu"
            Action_Type_baoxiantaizhang = "baoxiantaizhang"
            Action_Type_baoxianxiangqing = "baoxianxiangqing"
            Action_Type_baoxiaoshenqing = "baoxiaoshenqing"
            Action_Type_beiyongjinguihuan = "beiyongjinguihuan"
            Action_Type_beiyongjinshenqing = "beiyongjinshenqing"
            Action_Type_beiyongjinshiyong = "beiyongjinshiyong"
            Action_Type_buqinguanli = "buqinguanli"
            Action_Type_caigoudingdan = "caigoudingdan"
            Action_Type_caigoujihua = "caigoujihua"
            Action_Type_caigourenwu = "caigourenwu"
            Action_Type_cailiaodanwei = "cailiaodanwei"
            Action_Type_cailiaogongyingshang = "cailiaogongyingshang"
            Action_Type_cailiaoguanli = "cailiaoguanli"
            Action_Type_cailiaoleixing = "cailiaoleixing"
            Action_Type_cailiaoqingdan = "cailiaoqingdan"
            Action_Type_cailiaoshenqing = "cailiaoshenqing"
            Action_Type_cailiaotuiku = "cailiaotuiku"
            Action_Type_cailiaoxunjia = "cailiaoxunjia"
            Action_Type_caishuifapiao = "caishuifapiao"
            Action_Type_caiwuduizhang = "caiwuduizhang"
            Action_Type_caiwufukuanguanli = "caiwufukuanguanli"
            Action_Type_caiwujihua = "caiwujihua"
            Action_Type_caiwuliushui = "caiwuliushui"
            Action_Type_caiwushoukuanguanli = "caiwushoukuanguanli"
            Action_Type_cangkuguanli = "cangkuguanli"
            Action_Type_cangkupandian = "cangkupandian"
            Action_Type_chengyuanxinzishenqing = "chengyuanxinzishenqing"
            Action_Type_chukuguanli = "chukuguanli"
            Action_Type_fukuanshenqing = "fukuanshenqing"
            Action_Type_gongchengchengbaodanwei = "gongchengchengbaodanwei"
            Action_Type_gongchengjianshedanwei = "gongchengjianshedanwei"
            Action_Type_gongjubaosun = "gongjubaosun"
            Action_Type_gongjuguihuan = "gongjuguihuan"
            Action_Type_gongjujieyong = "gongjujieyong"
            Action_Type_gongrengongzhong = "gongrengongzhong"
            Action_Type_gongrenguanli = "gongrenguanli"
            Action_Type_gongrenjiezhiguihuan = "gongrenjiezhiguihuan"
            Action_Type_gongrenjiezhishenqing = "gongrenjiezhishenqing"
            Action_Type_gongrenmingce = "gongrenmingce"
            Action_Type_gongyingshangtaizhang = "gongyingshangtaizhang"
            Action_Type_gongzuohuibao = "gongzuohuibao"
            Action_Type_gongzuotianbao = "gongzuotianbao"
            Action_Type_guanlixiangmu = "guanlixiangmu"
            Action_Type_guchancaigoushenqing = "guchancaigoushenqing"
            Action_Type_jiabanguanli = "jiabanguanli"
            Action_Type_jiezhiguihuanshenqing = "jiezhiguihuanshenqing"
            Action_Type_jiezhishenqing = "jiezhishenqing"
            Action_Type_jigongbiangeng = "jigongbiangeng"
            Action_Type_jihuaguanli = "jihuaguanli"
            Action_Type_jinduguanli = "jinduguanli"
            Action_Type_jixiezulingongsi = "jixiezulingongsi"
            Action_Type_jixiezulinshenqing = "jixiezulinshenqing"
            Action_Type_kaoqinguanli = "kaoqinguanli"
            Action_Type_nianzhongxinzijiesuan = "nianzhongxinzijiesuan"
            Action_Type_qingjiaguanli = "qingjiaguanli"
            Action_Type_qitahezuofang = "qitahezuofang"
            Action_Type_renwuguanli = "renwuguanli"
            Action_Type_rukuguanli = "rukuguanli"
            // Same rule as elsewhere: the value is just "shenpi". No approval property carries
            // this text, so it is distinct from Action_APPROVAL_Type_tongyongshenpi's
            // "tongyongshenpi".
            Action_Type_shenpi = "shenpi"
            Action_Type_shenqingpigaibaodan = "shenqingpigaibaodan"
            Action_Type_shenqingxubaomingdan = "shenqingxubaomingdan"
            Action_Type_shoukuanshenqing = "shoukuanshenqing"
            Action_Type_tuichangxinzijiesuan = "tuichangxinzijiesuan"
            Action_Type_xiangmukanban = "xiangmukanban"
            Action_Type_xinjianbaodanshenqing = "xinjianbaodanshenqing"
            Action_Type_xinjiangongrenxinxi = "xinjiangongrenxinxi"
            Action_Type_xinjianjihua = "xinjianjihua"
            Action_Type_xinzijiesuan = "xinzijiesuan"
            Action_Type_xinziyuzhi = "xinziyuzhi"
            Action_Type_zaichanggongrenmingce = "zaichanggongrenmingce"
            Action_Type_zijinshenqing = "zijinshenqing"
            Action_Type_zuzhichengyuanguanli = "zuzhichengyuanguanli"
            Action_Type_zuzhichengyuanshenqing = "zuzhichengyuanshenqing"
            Action_Type_zuzhigangweiguanli = "zuzhigangweiguanli"
            Action_Type_zuzhijiagouguanli = "zuzhijiagouguanli"
            // End of the first run. At this point every property already holds its final string;
            // everything below writes the same values again.
            Action_Type_zuzhizhanghuguanli = "zuzhizhanghuguanli"

            // Second run, in declaration order, group by group, mirroring the property list above.
            // Changing a value in the first run alone has no lasting effect, because this run
            // overwrites it. Deleting one of a pair is harmless as long as the other still assigns
            // the property.
            Action_Type_shenpi = "shenpi"
            Action_Type_guanlixiangmu = "guanlixiangmu"
            Action_Type_xiangmukanban = "xiangmukanban"
            Action_Type_baoxiaoshenqing = "baoxiaoshenqing"
            Action_Type_zijinshenqing = "zijinshenqing"
            Action_Type_beiyongjinshenqing = "beiyongjinshenqing"
            Action_Type_beiyongjinguihuan = "beiyongjinguihuan"
            Action_Type_xinziyuzhi = "xinziyuzhi"
            Action_Type_shoukuanshenqing = "shoukuanshenqing"
            Action_Type_beiyongjinshiyong = "beiyongjinshiyong"
            Action_Type_chengyuanxinzishenqing = "chengyuanxinzishenqing"
            Action_Type_caiwushoukuanguanli = "caiwushoukuanguanli"
            Action_Type_caiwufukuanguanli = "caiwufukuanguanli"
            Action_Type_zuzhizhanghuguanli = "zuzhizhanghuguanli"
            Action_Type_caiwujihua = "caiwujihua"
            Action_Type_caiwuliushui = "caiwuliushui"
            Action_Type_caiwuduizhang = "caiwuduizhang"
            Action_Type_caishuifapiao = "caishuifapiao"
            Action_Type_cailiaoguanli = "cailiaoguanli"
            Action_Type_cailiaoqingdan = "cailiaoqingdan"
            Action_Type_gongrenguanli = "gongrenguanli"
            Action_Type_gongchengjianshedanwei = "gongchengjianshedanwei"
            Action_Type_gongchengchengbaodanwei = "gongchengchengbaodanwei"
            Action_Type_cailiaogongyingshang = "cailiaogongyingshang"
            Action_Type_jixiezulingongsi = "jixiezulingongsi"
            Action_Type_baoxiangongsi = "baoxiangongsi"
            Action_Type_qitahezuofang = "qitahezuofang"

            // This matches the declaration group that starts with Action_Type_xinjianjihua and
            // ends with Action_Type_baodanhetongluru. The order is the same, and so is every
            // value.
            Action_Type_xinjianjihua = "xinjianjihua"
            Action_Type_caigourenwu = "caigourenwu"
            Action_Type_caigoujihua = "caigoujihua"
            Action_Type_caigoudingdan = "caigoudingdan"
            Action_Type_cailiaoxunjia = "cailiaoxunjia"
            Action_Type_gongyingshangtaizhang = "gongyingshangtaizhang"
            Action_Type_cailiaodanwei = "cailiaodanwei"
            Action_Type_cailiaoleixing = "cailiaoleixing"
            Action_Type_gongrengongzhong = "gongrengongzhong"
            Action_Type_jinduguanli = "jinduguanli"
            Action_Type_gongzuotianbao = "gongzuotianbao"
            Action_Type_gongzuohuibao = "gongzuohuibao"
            Action_Type_banzuguanli = "banzuguanli"
            Action_Type_kaoqinguanli = "kaoqinguanli"
            Action_Type_jiabanguanli = "jiabanguanli"
            Action_Type_gongrenjiezhishenqing = "gongrenjiezhishenqing"
            Action_Type_gongrenjiezhiguihuan = "gongrenjiezhiguihuan"
            Action_Type_xinzijiesuan = "xinzijiesuan"
            Action_Type_zaichanggongrenmingce = "zaichanggongrenmingce"
            Action_Type_xinjiangongrenxinxi = "xinjiangongrenxinxi"
            Action_Type_cangkuguanli = "cangkuguanli"
            Action_Type_rukuguanli = "rukuguanli"
            Action_Type_chukuguanli = "chukuguanli"
            Action_Type_cailiaotuiku = "cailiaotuiku"
            Action_Type_gongjujieyong = "gongjujieyong"
            Action_Type_gongjuguihuan = "gongjuguihuan"
            Action_Type_gongjubaosun = "gongjubaosun"
            Action_Type_cangkupandian = "cangkupandian"
            Action_Type_xinjianbaodanshenqing = "xinjianbaodanshenqing"
            Action_Type_shenqingpigaibaodan = "shenqingpigaibaodan"
            Action_Type_shenqingxubaomingdan = "shenqingxubaomingdan"
            Action_Type_baoxianhezhunrenwu = "baoxianhezhunrenwu"
            Action_Type_baoxianxiangqing = "baoxianxiangqing"
            Action_Type_baodanhetongluru = "baodanhetongluru"
            
            // The trailing semicolons here and on later lines are optional in Kotlin and do not
            // change behavior. This pair matches the two declarations that follow the existing
            // 保险补录 comment.
            Action_Type_baoxianbulu = "baoxianbulu";
            Action_Type_baoxiantaizhang = "baoxiantaizhang";

            // This corresponds to the five-property declaration group from
            // Action_Type_cailiaoshenqing to Action_Type_zuzhichengyuanguanli.
            Action_Type_cailiaoshenqing = "cailiaoshenqing"
            Action_Type_jixiezulinshenqing = "jixiezulinshenqing"
            Action_Type_guchancaigoushenqing = "guchancaigoushenqing"
            Action_Type_zuzhigangweiguanli = "zuzhigangweiguanli"
            Action_Type_zuzhichengyuanguanli = "zuzhichengyuanguanli"


            // The approval family is written again in declaration order, not the name order of the
            // first run, with the same suffix text. Seven of these strings are the same text as an
            // Action_Type_ value assigned above.
            Action_APPROVAL_Type_fukuanjihuashenqing = "fukuanjihuashenqing"
            Action_APPROVAL_Type_beiyongjinguihuan = "beiyongjinguihuan"
            Action_APPROVAL_Type_beiyongjinshenqing = "beiyongjinshenqing"
            Action_APPROVAL_Type_chengyuanxinzishenqing = "chengyuanxinzishenqing"
            Action_APPROVAL_Type_baoxiaoshenqing = "baoxiaoshenqing"
            Action_APPROVAL_Type_shoukuanjihuashenqing = "shoukuanjihuashenqing"
            Action_APPROVAL_Type_wupinshengou = "wupinshengou"
            Action_APPROVAL_Type_wupinlingyong = "wupinlingyong"
            Action_APPROVAL_Type_guanlixiangmu = "guanlixiangmu"
            Action_APPROVAL_Type_xinziyuzhi = "xinziyuzhi"
            Action_APPROVAL_Type_zijinshenqing = "zijinshenqing"
            Action_APPROVAL_Type_tongyongshenpi = "tongyongshenpi"
            // These are the Action_Type_ properties declared right after the approval group. They
            // are assigned here immediately after it, in declaration order.
            Action_Type_fukuanshenqing = "fukuanshenqing";
            Action_Type_renwuguanli = "renwuguanli";
            Action_Type_jiezhiguihuanshenqing = "jiezhiguihuanshenqing";
            Action_Type_jiezhishenqing = "jiezhishenqing";
            Action_Type_gongrenmingce = "gongrenmingce";
            Action_Type_nianzhongxinzijiesuan = "nianzhongxinzijiesuan";
            Action_Type_zuzhichengyuanshenqing= "zuzhichengyuanshenqing";

            // This matches the four declarations from Action_Type_zuzhijiagouguanli to
            // Action_Type_jigongbiangeng, which sit between the same blank lines in the
            // declaration list.
            Action_Type_zuzhijiagouguanli = "zuzhijiagouguanli";
            Action_Type_buqinguanli = "buqinguanli";
            Action_Type_jihuaguanli = "jihuaguanli";
            Action_Type_jigongbiangeng = "jigongbiangeng";

            // Final pair of the second run. After this line every property holds its suffix
            // string, and because the setters are private and the object has no other members, no
            // shown code can change these values.
            Action_Type_qingjiaguanli = "qingjiaguanli";
            Action_Type_tuichangxinzijiesuan = "tuichangxinzijiesuan";
        }

}

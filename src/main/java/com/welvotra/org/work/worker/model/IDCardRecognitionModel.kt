package com.welvotra.org.work.worker.model

/**
 * Every field is nullable, so any recognised value may be absent.
 */
data class IDCardRecognitionModel(
    var name: String?,  //姓名
    var nation: String?,//民族
    var sex: Int?,  //性别
    var idCardAddress: String?, // 身份证地址
    var idCard: String?,  //身份证号
    var birth: String?,  //生日
    var enterOrExit: Int?,   //正反面
)

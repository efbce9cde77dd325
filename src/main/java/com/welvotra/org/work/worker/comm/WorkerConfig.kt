/*
 * Gathers shared constants: string keys, a tenant-worker relation name, presence codes where 0
 * means present and 1 means absent, and ID-card sex codes.
 */
package com.welvotra.org.work.worker.comm

object WorkerConfig {
    const val KEY_WORKER_EXISTS = "KEY_WORKER_EXISTS"

    const val BE_PRESENT = 0
    const val ABSENT = 1

    const val KEY_EDIT_HOME_ADDRESS = "KEY_EDIT_HOME_ADDRESS"
    const val KEY_REFRESH_WORKER_LIST = "KEY_REFRESH_WORKER_LIST"
    const val KEY_REFRESH_WORKER_SALARY_STANDARD = "KEY_REFRESH_WORKER_SALARY_STANDARD"
    const val KEY_REFRESH_WORKER_MOBILE = "KEY_REFRESH_WORKER_MOBILE"

    const val TENANT_WORKER_RELATION = "tenant_worker_relation"

    const val SEX_MALE = 1 // 性别 员工身份证：1-男 2-女
    const val SEX_FEMALE = 2

}

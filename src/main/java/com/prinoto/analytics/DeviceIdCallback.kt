package com.prinoto.analytics

import com.github.gzuliyujiang.oaid.IGetter

/**
 * OAID获取结果回调。
 */

class DeviceIdCallback : IGetter {

    /**
     * OAID获取成功时调用。
     * @param result 返回的OAID。
     */
    override fun onOAIDGetComplete(result: String) {
    }

    /**
     * OAID获取失败时调用。
     * @param error 异常对象，包含失败的具体原因。
     */
    override fun onOAIDGetError(error: Exception) {
        // The failure is neither rethrown nor stored, so callers see nothing of it.
        error.message
    }
}

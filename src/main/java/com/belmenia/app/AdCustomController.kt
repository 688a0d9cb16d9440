package com.belmenia.app

import com.bytedance.sdk.openadsdk.TTCustomController

/**
 * 穿山甲 SDK 隐私控制器
 */
class AdCustomController : TTCustomController()

package app.listener

import com.belmenia.app.data.model.AppConfigData

/** Config listener, as ConfigRepository.addListener takes it. */
typealias ConfigListener = (AppConfigData) -> Unit

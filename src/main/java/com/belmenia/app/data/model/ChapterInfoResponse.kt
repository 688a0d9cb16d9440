package com.belmenia.app.data.model

/** 章节信息响应，as CachedChapterInfo holds it; nothing reads its fields. */
class ChapterInfoResponse

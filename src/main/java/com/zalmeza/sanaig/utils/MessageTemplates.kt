package com.zalmeza.sanaig.utils

/** Canned chat lines: greetings a man opens with, a woman replies with, follow-ups, and voice-sign samples. */
object MessageTemplates {
    val openingLines = listOf("你好呀，很高兴认识你", "嗨，看到你就想打个招呼", "你好，可以交个朋友吗？")
    val replyLines = listOf("你好呀，在忙什么呢？", "嗨，终于等到你了", "你好，今天过得怎么样？")
    val followUpLines = listOf("好久不见，最近还好吗？", "又见面啦，最近在忙什么？", "想你了，来聊聊天吧")
    val extraLines = listOf("你好，我喜欢安静地听歌，也喜欢出去走走", "希望遇到一个能聊得来的你", "生活很简单，开心就好")
}

package report

import logging.Logger2
import org.json.JSONObject

/** One ad-conversion event (name, value, params); send(tag) reports it under tag to the log. */
class EventBuilder(val name: String) {
    var value: String? = null
    var params: JSONObject? = null

    fun send(tag: String) = Logger2.info("$tag: $name value=$value params=$params")
}

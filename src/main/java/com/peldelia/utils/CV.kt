/*
 * Shared constants: distinct numeric request codes, two of which onPermissionsGranted compares, so
 * results can be told apart, and string keys.
 */
package com.peldelia.utils

object CV {

    const val REQUEST_PHONE_CALL = 131
    const val PER_REQUESTCODE_READ_PHONE_STATE = 111
    const val PER_REQUESTCODE_CALL_PHONE = 116
    const val PER_REQUESTCODE_STORAGE = 112
    const val PER_REQUESTCODE_CAMERA = 115
    const val PER_REQUESTCODE_CONTACT = 117

    const val INTENT_TITLE = "title"
    const val WEB_URL = "webUrl"
    const val WEB_TITLE = "webTitle"

}

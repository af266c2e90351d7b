/*
 * Network error whose status code is always 403, so callers only supply a message.
 */
package com.zenlavio.tekila.data.exceptions

class ForbiddenException(message: String) : NetworkException(403, message)

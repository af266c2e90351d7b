/*
 * Wraps the enrollment endpoints of ZenlavioApi and turns their replies into domain values.
 * startEnrollment registers a device name and returns the enrollment id with its validation code,
 * and checkEnrollment is then called with that id to learn whether the enrollment is validated,
 * still pending or expired.
 */
package com.zenlavio.tekila.data.services

import com.zenlavio.tekila.data.ZenlavioApi
import com.zenlavio.tekila.data.model.ApiEnrollmentStatus
import com.zenlavio.tekila.data.model.EnrollmentCreationRequest
import com.zenlavio.tekila.domain.model.DeviceEnrollment
import com.zenlavio.tekila.domain.model.EnrollmentStatus
import retrofit2.HttpException

class EnrollmentService(val api: ZenlavioApi) {

    suspend fun startEnrollment(deviceName: String): DeviceEnrollment {
        val response = api.createEnrollment(EnrollmentCreationRequest(deviceName))
        return DeviceEnrollment(response.id, response.validationCode)
    }

    /**
     * Only HTTP 410 is turned into a status; any other HTTP error and any non-HTTP exception reach
     * the caller.
     */
    suspend fun checkEnrollment(id: String): EnrollmentStatus {
        return try {
            val response = api.checkEnrollment(id)
            // Validated needs both the VALIDATED status and non-null credentials; VALIDATED
            // without credentials is reported as Pending.
            if (response.status == ApiEnrollmentStatus.VALIDATED && response.credentials != null) {
                EnrollmentStatus.Validated(response.credentials.clientId, response.credentials.clientSecret)
            } else {
                EnrollmentStatus.Pending
            }
        } catch (e: HttpException) {
            // HTTP 410 Gone means the enrollment has expired
            if (e.code() == 410) EnrollmentStatus.Expired else throw e
        }
    }
}

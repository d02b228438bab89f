/*
 * Retrofit interface with two suspending calls: a GET that fetches init data built from a map of
 * query parameters, and a POST that sends a batch of ad events as the JSON body; both results
 * arrive wrapped in ApiResponse.
 */
package droom.daro.core.data.network

import androidx.annotation.Keep
import com.skydoves.sandwich.ApiResponse
import droom.daro.core.data.network.model.AdEventsDto
import droom.daro.core.data.network.model.InitResponseDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

@Keep
internal interface DaroService {
  @GET("api/v2/sdk/init")
  suspend fun fetch(
    @QueryMap params: Map<String, String>,
  ): ApiResponse<InitResponseDto>

  @POST("api/v2/analytics/events")
  suspend fun sendLogEvents(
    @Body adEventsDto: AdEventsDto,
  ): ApiResponse<Unit>
}

/*
 * Hooks into Retrofit to adapt service methods whose return type wraps NetworkResult. It picks a
 * coroutine adapter for Call<NetworkResult<T>> and a flow adapter for Flow<NetworkResult<T>>. Each
 * adapter receives the unwrapped T and the scope given at creation. Any other return shape yields
 * null, so Retrofit moves on to its other factories.
 */
package droom.daro.retrofit

import droom.daro.adapter.calladapter.CoroutineCallAdapter
import droom.daro.adapter.calladapter.FlowCallAdapter
import droom.daro.adapter.network.NetworkResult
import droom.daro.adapter.network.NetworkScopes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

public class CoroutineCallAdapterFactory private constructor(private val coroutineScope: CoroutineScope) :
    CallAdapter.Factory() {
    public companion object {
        /**
         * Falls back to NetworkScopes.defaultScope() when no scope is passed, and since the
         * constructor is private this is the only way to build one.
         */
        public fun create(
            coroutineScope: CoroutineScope = NetworkScopes.defaultScope(),
        ): CoroutineCallAdapterFactory {
            return CoroutineCallAdapterFactory(coroutineScope)
        }
    }

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): CallAdapter<*, *>? {
        when (getRawType(returnType)) {
            Call::class.java -> {
                // Assumes a parameterized Call. For Call<NetworkResult<User>>, callType is
                // NetworkResult<User> and resultType below is User.
                val callType: Type = getParameterUpperBound(0, returnType as ParameterizedType)

                if (getRawType(callType) != NetworkResult::class.java) {
                    return null
                }

                val resultType: Type =
                    getParameterUpperBound(0, callType as ParameterizedType)
                return CoroutineCallAdapter(resultType, coroutineScope)
            }

            Flow::class.java -> {
                val flowType: Type = getParameterUpperBound(0, returnType as ParameterizedType)

                if (getRawType(flowType) != NetworkResult::class.java) {
                    return null
                }

                val flowParameterType: Type =
                    getParameterUpperBound(0, flowType as ParameterizedType)
                return FlowCallAdapter(flowParameterType, coroutineScope)
            }

            else -> return null
        }
    }
}

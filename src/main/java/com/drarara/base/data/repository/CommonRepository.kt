/*
 * Runs the config lookup and the cms token query as suspend calls, each switched onto the IO
 * dispatcher before it reaches the data source.
 */
package com.drarara.base.data.repository

import android.content.Context
import com.drarara.base.data.datasource.CommonDataSource
import com.drarara.data.model.ConfigModel
import com.weltevo.base.retrofit.common.ResponseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CommonRepository(context: Context) {
    /**
     * Built on first use, so creating the repository does no data source work.
     */
    private val dataSource by lazy { CommonDataSource(context) }

    suspend fun config(): ResponseResult<ConfigModel> {
        return withContext(Dispatchers.IO) {
            dataSource.config()
        }
    }

    /**
     * 查询cms token
     */
    suspend fun queryCmsToken(): ResponseResult<String> {
        return withContext(Dispatchers.IO) {
            dataSource.queryCmsToken()
        }
    }
}

package com.pelratro.strong.learning.common

interface Status {

    /**
     * type is 1, normal submission here; EnumTheirPapersType uses 0 instead.
     */
    companion object{
        //状态为1是:正常交卷 2是:超时交卷 3是:违规交卷
        const val type = 1
    }
}

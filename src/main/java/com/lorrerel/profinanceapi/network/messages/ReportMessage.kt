package com.lorrerel.profinanceapi.network.messages

import com.lorrerel.profinanceapi.enums.StatusCode

/**
 * Code 60: the answer to a report request (protocol.messages.ReportRequest): the table's [header]
 * cells and its [rows], every cell as text (enums.ReportType parses them); or a refusal with the
 * [reason].
 */
class ReportMessage(
    val status: StatusCode = StatusCode.STATUS_FAILED,
    val reason: String? = null,
    val header: List<String> = emptyList(),
    val rows: List<List<String>> = emptyList(),
) : Message(60)

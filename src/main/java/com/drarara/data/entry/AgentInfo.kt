package com.drarara.data.entry

/**
 * Parameters that describe the calling agent.
 *
 * @property agentCode Agent number.
 * @property agentName Agent name.
 * @property agentChannelId Agent channel number.
 * @property agentOrgId Agent organization number.
 */
class AgentInfo(
    val agentCode: String,
    val agentName: String,
    val agentChannelId: String,
    val agentOrgId: String,
)

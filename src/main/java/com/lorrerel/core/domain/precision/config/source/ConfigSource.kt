package com.lorrerel.core.domain.precision.config.source

/** Where the info makers take the server's configuration from; the chart's maker reads none of it. */
class ConfigSource

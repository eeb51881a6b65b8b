package com.pelvazo.common.model;

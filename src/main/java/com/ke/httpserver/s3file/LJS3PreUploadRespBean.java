package com.ke.httpserver.s3file;

/**
 * The file server's answer to a pre-upload. No caller reads its fields, so none are declared.
 */
public class LJS3PreUploadRespBean {
}

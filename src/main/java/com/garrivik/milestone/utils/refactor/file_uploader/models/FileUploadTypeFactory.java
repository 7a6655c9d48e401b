package com.garrivik.milestone.utils.refactor.file_uploader.models;

public class FileUploadTypeFactory {

}

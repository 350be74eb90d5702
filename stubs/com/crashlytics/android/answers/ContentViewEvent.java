package com.crashlytics.android.answers;

/** Stand-in for Answers' content-view event: which content was viewed. */
public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {
   public ContentViewEvent putContentName(String name) {
      attributes.put("contentName", name);
      return this;
   }

   public ContentViewEvent putContentType(String type) {
      attributes.put("contentType", type);
      return this;
   }

   public ContentViewEvent putContentId(String id) {
      attributes.put("contentId", id);
      return this;
   }
}

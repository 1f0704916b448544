<%-- the start page: the signed-in user's landing page --%>
<% response.sendRedirect(request.getContextPath() + "/home.do?method=display"); %>
